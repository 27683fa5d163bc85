/*
 * Sells Google Play in-app products and subscriptions through the billing client and reports each
 * finished purchase to the game server. pay checks the product id against the server list, creates
 * a server order, looks up the SkuDetails and launches the billing flow with the account and the
 * order id attached. Results reach onPurchasesUpdated, which re-queries owned purchases.
 * processPurchases sends those that carry an order id to notifyPlatform and keeps the rest in
 * goodsList and goodsMap for GoodsNotify. notifyPlatform posts to the notify URL and, once the
 * server accepts, consumes in-app items or acknowledges subscriptions. One shared instance holds
 * the listener, delay and retry counters for all threads, and initServer must run first.
 */
package com.velrorex.oversea.sdk.module.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.velrorex.oversea.sdk.base.CheckUrl;
import com.velrorex.oversea.sdk.base.EMALog;
import com.velrorex.oversea.sdk.base.EMAUtil;
import com.velrorex.oversea.sdk.base.ProgressUtil;
import com.velrorex.oversea.sdk.base.ResourceUtil;
import com.velrorex.oversea.sdk.base.ThreadUtil;
import com.velrorex.oversea.sdk.base.ToastHelper;
import com.velrorex.oversea.sdk.base.http.HttpRequestor;
import com.velrorex.oversea.sdk.base.log.Collections;
import com.velrorex.oversea.sdk.base.sharePreferences.PreferencesUtils;
import com.velrorex.oversea.sdk.callback.GoodsListCallBack;
import com.velrorex.oversea.sdk.callback.PayCallBack;
import com.velrorex.oversea.sdk.callback.ProductListCallBack;
import com.velrorex.oversea.sdk.config.SdkConfig;
import com.velrorex.oversea.sdk.module.init.InitManager;
import com.velrorex.oversea.sdk.module.login.EMAUser;
import com.velrorex.oversea.sdk.module.login.UserInfo;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The instance registers itself as the purchases listener in initServer, so the result of every
 * billing flow it launches arrives at onPurchasesUpdated.
 */
public class PayManager implements PurchasesUpdatedListener {
    /**
     * Time in epoch milliseconds of the last call onCheck let through; 0 means no call has been
     * checked yet.
     */
    private static long lastCheckTime;

    private PayManager() {
    }

    /**
     * Created lazily by getInstance; the constructor is private, so getInstance is the only way to
     * obtain it.
     */
    private static PayManager payManager;

    /**
     * Synchronized so that two threads asking at the same moment cannot each build their own
     * instance and split the shared payment state.
     */
    public static synchronized PayManager getInstance() {
        if (payManager == null) {
            payManager = new PayManager();
        }
        return payManager;
    }

    /**
     * Set by initServer and used for toasts, preferences, the application context and
     * launchBillingFlow, so calls made before initServer have no activity.
     */
    private Activity act;
    /**
     * Replaced by every pay and GoodsNotify call, so success callbacks from notifyPlatform,
     * consumePurchase and acknowledgePurchase go to the newest caller, even for a purchase started
     * earlier.
     */
    private PayCallBack mPayListener;
    private BillingClient billingClient;
    /**
     * Starts at 1; retry increments it before comparing with 15, and a successful notify or a
     * purchasesCheck round sets it to 0. The value 0 also decides whether notify failures are
     * logged.
     */
    private int retryTime = 1;
    /**
     * Delay before the next server notification, in steps of 100 ms; every purchase query
     * overwrites it, and notifyPlatform reads it when its worker runs, not when it was called.
     */
    private int notifyDelay = 0;

    /**
     * True after setup finishes and false after a disconnect; acknowledgePurchase reads it to
     * decide whether to schedule a reconnect.
     */
    private boolean mIsServiceConnected = false;
    /**
     * Number of reconnect attempts made by delayConnection since the counter was last reset at the
     * cap.
     */
    private int toConnection = 0;

    /**
     * Builds a new client with pending purchases enabled and this object as purchases listener,
     * then connects. Each reconnect calls it again, replacing billingClient with a fresh client.
     */
    public void initServer(Activity activity) {
        act = activity;

        try {
            billingClient = BillingClient.newBuilder(act).enablePendingPurchases().setListener(this).build();
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // The flag is set for any finished setup; the response code in billingResult
                    // is not checked.
                    mIsServiceConnected = true;
                    EMALog.i("谷歌服务连线成功！onBillingSetupFinished");
                }

                @Override
                public void onBillingServiceDisconnected() {
                    EMALog.e("谷歌服务断线了！onBillingServiceDisconnected");
                    mIsServiceConnected = false;
                    // Each disconnect schedules a reconnect attempt through the shared counter.
                    delayConnection(activity);
                }
            });

        } catch (Exception e) {
            EMALog.e("payInit Exception" + e.getLocalizedMessage());
        }
    }

    /**
     * Allows three reconnects one second apart. Trace: counter 0, 1 and 2 each schedule
     * initServer; when a fourth disconnect finds 3, it only logs and resets to 0, so the next
     * disconnect starts another round of three.
     */
    private void delayConnection(Activity activity) {
        if (toConnection >= 3) {
            toConnection = 0;
            EMALog.i("谷歌服务断线,无法重连！！！onBillingServiceDisconnected");
        } else {
            // A Handler built without arguments posts to the Looper of the calling thread, so the
            // reconnect runs on whatever thread reported the disconnect.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EMALog.i("##############延时执行:" + toConnection);
                    // The counter is increased only when the delayed attempt runs, not when it is
                    // scheduled.
                    toConnection++;
                    initServer(activity);
                }
            }, 1000);
        }
    }

    /**
     * Public purchase entry. Failures go to payListener with codes: 100002 not logged in, 40009
     * product not offered, 40007 or 40001/40004/100001 order creation, 40004 SKU lookup or launch.
     * Success is reported later, after the server notification.
     */
    public void pay(final Map<String, String> payParams, final PayCallBack payListener) {

        mPayListener = payListener;

        // Runs before the login check, so any pending purchases are rescanned and notified even
        // when this purchase is refused; delay 1 means 100 ms.
        ThreadUtil.runInSubThread(new Runnable() {
            @Override
            public void run() {
                getPurchases(1);
                getPurchasesSubs(1);
            }
        });

        if (!EMAUser.getInstance().isLogin()) {
            payListener.didFail(100002, "Not logged in!");
            ToastHelper.toast(act, ResourceUtil.getInstance(act).getString("ema_no_login"));
            return;
        }
        EMALog.i("payParams:" + payParams);

        // The dialog is closed on every path below, in several places, because the branches leave
        // the worker at different points.
        ProgressUtil.getInstance().openProgressDialog();

        ThreadUtil.runInSubThread(new Runnable() {
            @Override
            public void run() {
                try {

                    // Blocking network call on this worker thread; any network or parse failure
                    // also returns false and is reported as 40009.
                    if (!checkProductId(payParams.get("product_id"))) {

                        ProgressUtil.getInstance().closeProgressDialog();
                        payListener.didFail(40009, "Product id is not in the list");
                        Collections.getInstance().saveLog(act, "EMA_SDK_RECHARGE", EMAUtil.getErrorMsg(40009, "Product id is not in the list"));
                        return;
                    }


                    // getOrderId stores the new order in EMAUser before returning true. On
                    // timeouts and exceptions it has already reported a failure itself, and this
                    // else branch then adds 40007.
                    if (getOrderId(payParams, payListener)) {
                        // Consumable unless the caller says otherwise. Boolean.parseBoolean is
                        // true only for "true" in any case, so "false", "yes" or "1" all select a
                        // subscription, while a missing or empty value keeps the in-app type.
                        boolean is_consume = true;
                        if (!TextUtils.isEmpty(payParams.get("is_consume"))) {
                            is_consume = Boolean.parseBoolean(payParams.get("is_consume"));
                        }
                        EMALog.i("is_consume in:"+ is_consume);
                        OrderInfo mOrderInfo = EMAUser.getInstance().getUserOrderInfo();
                        EMALog.i("谷歌支付开始：" + mOrderInfo.getOrder_id());
                        try {
                            List<String> skuList = new ArrayList<>();
                            skuList.add(payParams.get("product_id"));
                            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                            // The type must match how the product is set up in the store, or the
                            // query returns no details for it.
                            if (is_consume)
                                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                            else
                                params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);

                            // Asynchronous: the listener runs after this worker has already closed
                            // the progress dialog and finished.
                            billingClient.querySkuDetailsAsync(params.build(),
                                    new SkuDetailsResponseListener() {
                                        @Override
                                        public void onSkuDetailsResponse(BillingResult billingResult,
                                                                         List<SkuDetails> skuDetailsList) {

                                            // 0 is BillingResponseCode.OK; any other code ends the
                                            // purchase here.
                                            if (billingResult.getResponseCode() != 0) {
                                                EMALog.e("onSkuDetailsResponse code = " + billingResult.getResponseCode());
                                                payListener.didFail(40004, "onSkuDetailsResponse code = " + billingResult.getResponseCode());
                                                return;
                                            }
                                            if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                                                SkuDetails skuDetails = null;
                                                // If the list held the id more than once, the last
                                                // matching entry would win.
                                                for (SkuDetails skuDetails1 : skuDetailsList) {
                                                    EMALog.e("onSkuDetailsResponse skuDetails = " + skuDetails1.toString());
                                                    if (payParams.get("product_id").equals(skuDetails1.getSku())) {
                                                        skuDetails = skuDetails1;
                                                    }
                                                }

                                                if (skuDetails != null) {
                                                    // Hands the order id and the found product to the
                                                    // private overload, which opens the store purchase
                                                    // screen.
                                                    pay(mOrderInfo.getOrder_id(), skuDetails);
                                                } else {
                                                    EMALog.e("onSkuDetailsResponse skuDetails is null.");
                                                    payListener.didFail(40004, "onSkuDetailsResponse skuDetails is null." + billingResult.getResponseCode());
                                                }
                                            } else {
                                                EMALog.e("onSkuDetailsResponse skuDetailsList.isEmpty()");
                                                payListener.didFail(40004, "onSkuDetailsResponse skuDetailsList.isEmpty():" + billingResult.getResponseCode());
                                            }
                                        }
                                    });


                        } catch (Exception e) {
                            EMALog.e("onSkuDetailsResponse Exception :" + e.getLocalizedMessage());
                            payListener.didFail(40004, "onSkuDetailsResponse Exception:" + e.getLocalizedMessage());
                        }

                    } else {
                        EMALog.i("create order failed!!!");
                        payListener.didFail(40007, "create order failed");
                        Collections.getInstance().saveLog(act, "EMA_SDK_RECHARGE", EMAUtil.getErrorMsg(40001, "create order failed"));
                    }

                    ProgressUtil.getInstance().closeProgressDialog();

                } catch (Exception e) {

                    payListener.didFail(40004, "pay Exception:" + e.getMessage());
                    Collections.getInstance().saveLog(act, "EMA_SDK_RECHARGE", EMAUtil.getErrorMsg(40004, "pay Exception:" + e.getMessage()));
                    ProgressUtil.getInstance().closeProgressDialog();
                    e.printStackTrace();
                }

                ProgressUtil.getInstance().closeProgressDialog();
            }
        });
    }

    private void pay(String orderId, SkuDetails skuDetails) {

        // Login info is read through InitManager's activity rather than act.
        UserInfo mUserInfo = EMAUser.getInstance().getUserLoginInfo(InitManager.getInstance().getActivity());
        BillingFlowParams billingParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .setObfuscatedAccountId(mUserInfo.getAccount()) // 用户名
                .setObfuscatedProfileId(orderId) // orderId
                .build();
        // Only the launch outcome is returned here; the purchase result itself arrives later in
        // onPurchasesUpdated.
        BillingResult billingResult = billingClient.launchBillingFlow(act, billingParams);

        int billingResponseCode = billingResult.getResponseCode();

        if (billingResponseCode != 0) {
            // A failed launch is reported to the current listener; no server order is cancelled on
            // this path.
            mPayListener.didFail(40004, "onSkuDetailsResponse BillingResponseCode!ok::" + billingResponseCode);
        }

    }

    /**
     * Scans owned in-app purchases on a worker thread and feeds them to processPurchases with
     * is_consume true. onCheck drops any call within 1000 ms of the previous one, including the
     * calls from onPurchasesUpdated.
     */
    public void getPurchases(final int notifyDelay) {
        if (onCheck()) return;
        this.notifyDelay = notifyDelay;
        EMALog.i("getPurchases onResume!");
        // Emptied at once, but refilled only when the worker finishes, so getGoodsList called in
        // between sees a shorter list; goodsMap is not cleared here.
        goodsList.clear();
        ThreadUtil.runInSubThread(new Runnable() {
            @Override
            public void run() {
                if (billingClient != null) {
                    EMALog.i("queryPurchases onResume billingClient != null!");
                    // queryPurchases is synchronous and reads the client's local purchase cache,
                    // so it runs on the worker.
                    final Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                    EMALog.i("Purchase.PurchasesResult result:" + purchasesResult.getPurchasesList());

                    if (purchasesResult == null) {
                        EMALog.i("queryPurchases: null purchase result");
                    } else {
                        if (purchasesResult.getPurchasesList() == null) {
                            EMALog.i("queryPurchases: null purchase list");
                        } else {
                            // true selects the consume path once the server accepts the purchase.
                            processPurchases(purchasesResult.getPurchasesList(), true);
                        }
                    }
                }
            }
        });
    }

    /**
     * Same scan for subscriptions, with no onCheck throttle and without clearing goodsList, so
     * subscription SKUs are added on top of the in-app ones.
     */
    public void getPurchasesSubs(final int notifyDelay) {


        EMALog.i("###getPurchasesSubs time:" + notifyDelay);
        // Overwrites the delay set by the in-app scan started just before it, since both share one
        // field.
        this.notifyDelay = notifyDelay;
        ThreadUtil.runInSubThread(new Runnable() {
            @Override
            public void run() {
                if (billingClient != null) {
                    EMALog.i("queryPurchases onResume billingClient != null!");
                    final Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    EMALog.i("Purchase.PurchasesResult result:" + result.getPurchasesList());

                    if (result == null) {
                        EMALog.i("queryPurchases: null purchase result");
                        // notifyDelay 0 means the query came from onPurchasesUpdated, so only
                        // failures right after a purchase are logged.
                        if (PayManager.this.notifyDelay == 0)
                            Collections.getInstance().saveLog(act, "EMA_SDK_RECHARGE", EMAUtil.getErrorMsg(40005, "SubsDataList is null:" + System.currentTimeMillis() / 1000));
                    } else {
                        if (result.getPurchasesList() == null) {
                            EMALog.i("queryPurchases: null purchase list");
                        } else {
                            // false selects the acknowledge path, because subscriptions cannot be
                            // consumed.
                            processPurchases(result.getPurchasesList(), false);
                        }
                    }
                }
            }
        });
    }

    //权益消耗
    public void consumePurchase(final String purchaseToken) {
        // Consuming frees an in-app product to be bought again. didSuccess runs whatever the
        // response code is, after notifyPlatform has already reported success once for the same
        // purchase.
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
                EMALog.i("onConsumeResponse" + billingResult.toString() + " , purchaseToken:" + purchaseToken);


                if (mPayListener != null) {
                    mPayListener.didSuccess();
                }
            }
        });
    }

    // 订阅， 谷歌这个不能消耗，用这个接口。
    public void acknowledgePurchase(@NonNull Purchase purchase) {
        // billingClient exists only after initServer.
        if (billingClient == null) {
            throw new IllegalArgumentException("acknowledgePurchase(); error . Please call init(); first!");
        }

        //服务异常，尝试重连。
        if (!mIsServiceConnected) {
            // The reconnect is only scheduled; the acknowledge below is still sent on the current
            // client.
            delayConnection(act);
        }
        // Pending and already acknowledged purchases do nothing here, and the listener hears
        // nothing more for them.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                // didSuccess is reported for any response code in billingResult.
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {

                        EMALog.i("onConsumeResponse" + billingResult.toString());
                        if (mPayListener != null) {
                            mPayListener.didSuccess();
                        }
                    }
                });
            }
        }
    }


    /**
     * The lock covers only scheduling the worker; the network work runs outside it, so two
     * notifications can be in flight at once and both share retryTime and notifyDelay.
     */
    private synchronized void notifyPlatform(final boolean is_consume, final Purchase purchase) {

        EMALog.e("notifyPlatform init");
        ThreadUtil.runInSubThread(new Runnable() {
            @Override
            public void run() {
                if (notifyDelay != 0) {
                    EMALog.d("retryTime:" + retryTime + " , notifyDelay:" + notifyDelay);
                    try {
                        // notifyDelay counts in steps of 100 ms. A value of 1, as passed by pay,
                        // retry, purchasesCheck and getGoodsList, delays this notification by 100
                        // ms. A value of 0, as passed from onPurchasesUpdated, sends it at once.
                        // It is cleared afterwards so later notifications are not delayed.
                        Thread.sleep(notifyDelay * 100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    notifyDelay = 0;
                }
                EMALog.e("notifyPlatform go go go!");
                String result = "";
                Map<String, String> params = new HashMap<>();
                // Login info is read at run time, so the account and token sent are those of the
                // user logged in now.
                UserInfo mUserInfo = EMAUser.getInstance().getUserLoginInfo(act.getApplicationContext());

                String productID = "";
                try {
                    // A purchase whose JSON fails to parse ends in the generic catch with
                    // productID still empty, so no retry is scheduled.
                    JSONObject jsonObject = new JSONObject(purchase.getOriginalJson());
                    params.put("purchase_data", purchase.getOriginalJson());

                    // The signature text is encoded once more; DEFAULT flags also wrap the output
                    // with line breaks.
                    params.put("data_signnture", Base64.encodeToString(purchase.getSignature().getBytes(), Base64.DEFAULT));


                    EMALog.i("is_consume:" + is_consume + " , jsonObject: " + jsonObject.toString());

                    String orderId = "";
                    try {
                        // Set by the billing flow from the server order id; purchases made without
                        // pay lack the key.
                        orderId = jsonObject.getString("obfuscatedProfileId"); // order id
                    } catch (Exception e) {
                        // Falls back to the order last created by getOrderId, which is how
                        // GoodsNotify links an unbound purchase to its new order.
                        orderId = EMAUser.getInstance().getUserOrderInfo().getOrder_id();
                        EMALog.e("orderId is Exception:" + e.getLocalizedMessage());
                    }

                    productID = jsonObject.getString("productId");
                    String purchaseToken = jsonObject.getString("purchaseToken");



                    params.put("google_version", "3");

                    params.put("account", mUserInfo.getAccount());
                    params.put("op_id", ResourceUtil.getOpId(act) + "");
                    params.put("game_id", ResourceUtil.getGameId(act) + "");
                    params.put("product_id", productID);
                    params.put("order_id", orderId);
                    params.put("token", mUserInfo.getAccessToken());


                    // Blocking POST on this worker; a timeout lands in the SocketTimeoutException
                    // branch below.
                    result = new HttpRequestor().doPost(CheckUrl.payNotifyUrl(), params);
                    EMALog.i("payNotify result: " + result);

                    // A reply that is not JSON or lacks code or msg throws and goes through the
                    // generic catch into retry.
                    JSONObject jsonTokenObject = new JSONObject(result);
                    int code = jsonTokenObject.getInt("code");
                    String msg = jsonTokenObject.getString("msg");

                    // Only code 0 counts as accepted. The purchase then leaves goodsList and
                    // goodsMap and is finished in the store, so the next scan no longer reports
                    // it.
                    if (code == 0) {
                        EMALog.i("consumePurchase !!" + purchaseToken);

                        if (null != mPayListener) {
                            mPayListener.didSuccess();
                        }
                        retryTime = 0;
                        clearProduct(productID);
                        if (!is_consume) {
                            acknowledgePurchase(purchase);
                            // For subscriptions, the epoch-millisecond time of acceptance is
                            // stored under the order id in the pay_consume preferences.
                            PreferencesUtils.savePreferences(act, "pay_consume", orderId, System.currentTimeMillis() + "");
                        } else {
                            consumePurchase(purchaseToken);
                        }
                    } else {
                        // Any other code is retried, but only when the product id was read from
                        // the purchase.
                        if (!TextUtils.isEmpty(productID)) retry(productID);
                    }
                } catch (java.net.SocketTimeoutException e) {
                    e.printStackTrace();
                    // Logged only while retryTime is 0, which holds after a success or a
                    // purchasesCheck round, not at the starting value 1.
                    if (mPayListener != null && retryTime == 0)
                        Collections.getInstance().saveLog(act, "EMA_SDK_RECHARGE", EMAUtil.getErrorMsg(100001, "notify api timeout:" + e.getMessage()));
                    if (!TextUtils.isEmpty(productID)) retry(productID);

                } catch (Exception e) {
                    EMALog.e("notifyPlatform Exception" + e.getLocalizedMessage());
                    if (mPayListener != null && retryTime == 0)
                        Collections.getInstance().saveLog(act, "EMA_SDK_RECHARGE", EMAUtil.getErrorMsg(100001, "notify api Exception:" + e.getMessage()));
                    e.printStackTrace();
                    if (!TextUtils.isEmpty(productID)) retry(productID);
                }

            }
        });
    }

    /**
     * Runs on the failed notify's worker and blocks it. Waits grow with retryTime: 2 gives 60 s,
     * 15 gives 450 s; if nothing resets it, the waits for 2 through 15 add up to 3570 s. Past 15
     * it does nothing.
     */
    private void retry(String productID) {
        EMALog.i("pay notify Will try again soon:" + retryTime);
        try {
            retryTime++;
            if (retryTime <= 15) {
                Thread.sleep(retryTime * 30 * 1000);
                // The rescans notify again every purchase that carries an order id, which is how
                // pay-flow purchases are retried; getPurchases is skipped if another call came
                // within 1000 ms.
                getPurchases(1);
                getPurchasesSubs(1);
                if (!goodsMap.isEmpty()) {
                    notifyDelay = 0; //重试请求不需要延时
                    // Purchases without an order id are retried from goodsMap through the consume
                    // path, even if the failed one was a subscription.
                    notifyPlatform(true, goodsMap.get(productID));
                }
                EMALog.i("EMA_GPA_NOTIFY_RETRY " + retryTime);

            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs; purchase results come through onPurchasesUpdated, not through activity results.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        EMALog.i("requestCode:" + requestCode + " , resultCode" + resultCode);

    }

    /**
     * Loop counter and wait multiplier of purchasesCheck; both are fields, so they persist between
     * calls.
     */
    int num = 0;
    int sleepTime = 1;


    private void purchasesCheck(int num) {
        // Starting from num 0 and sleepTime 1, the loop makes 16 rounds waiting 5+10+…+50 = 275 s
        // and then 6 × 55 = 330 s, 605 s in all; starting at 16 or more makes it only log.
        PayManager.this.num = num;
        EMALog.i(" purchasesCheck  sleepTime:" + sleepTime);

        ThreadUtil.runInSubThread(new Runnable() {
            @Override
            public void run() {

                // Loops while num ≤ 15. The wait is sleepTime × 5 s and grows each round: 5 s, 10
                // s and so on, up to 55 s once sleepTime stops at 11. sleepTime is a field, so a
                // later call continues from the last wait. Each round sets retryTime to 0.
                while (PayManager.this.num <= 15) {
                    try {
                        Thread.sleep(sleepTime * (5 * 1000));
                        if (sleepTime <= 10)
                            sleepTime++;
                        PayManager.this.num++;
                        retryTime = 0;
                        // Throttled by onCheck like any other caller, and it scans in-app
                        // purchases only.
                        getPurchases(1);
                        EMALog.i("num:" + PayManager.this.num);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                EMALog.i("runInSubThread  test over! num:" + PayManager.this.num + " , sleepTime:" + sleepTime);
            }
        });


    }

    /**
     * Cancels the current order on the server.
     */
    private void cancelOrder() {
        ThreadUtil.runInSubThread(new Runnable() {
            @Override
            public void run() {
                try {
                    UserInfo mUserInfo = EMAUser.getInstance().getUserLoginInfo(act.getApplicationContext());
                    String timestamp = EMAUtil.getTimestamp();
                    // Without a timestamp the request cannot be signed, so the failure is logged
                    // as 100003 and nothing is sent.
                    if (TextUtils.isEmpty(timestamp)) {
                        Collections.getInstance().saveLog(act, "EMA_SDK_RECHARGE", EMAUtil.getErrorMsg(100003, "cancleOrder getTimestamp is null"));
                        return;
                    }
                    // No current order means there is nothing to cancel.
                    if (EMAUser.getInstance().getUserOrderInfo() == null) {

                        Collections.getInstance().saveLog(act, "EMA_SDK_RECHARGE", EMAUtil.getErrorMsg(100003, "cancleOrder getUserOrderInfo is null"));
                        return;
                    }
                    Map<String, String> params = new HashMap<>();

                    params.put("client_id", SdkConfig.getInstance().getClient_id());

                    params.put("account", mUserInfo.getAccount());
                    params.put("op_id", ResourceUtil.getOpId(act) + "");
                    params.put("game_id", ResourceUtil.getGameId(act) + "");
                    params.put("order_id", EMAUser.getInstance().getUserOrderInfo().getOrder_id());
                    params.put("token", mUserInfo.getAccessToken());
                    params.put("timestamp", timestamp);
                    // The sign is computed from the map as filled so far, so every signed field
                    // must be put before this line.
                    params.put("sign", EMAUtil.getSign(params));
                    String result = new HttpRequestor().doPost(CheckUrl.cancelOrderUrl(), params);
                    JSONObject jsonTokenObject = new JSONObject(result);
                    int code = jsonTokenObject.getInt("code");
                    if (code == 0) {
                        // The stored order is cleared only when the server confirms; otherwise it
                        // stays current for later fallbacks.
                        EMAUser.getInstance().clearOrderInfo();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Sets how many seconds a fetched product list is served from cache by getProductList.
     */
    public void setProductTiem(int time) {
        this.productTiem = time;
    }

    /**
     * Cache lifetime in seconds, compared against elapsedRealtime seconds; 300 s by default.
     */
    public int productTiem = 300;

    /**
     * Retries used by reGetProduct; it is shared by all getProductList calls.
     */
    int productRetries = 0;

    /**
     * Returns the cached product list when it is fresh. Example: mListTime 1000, now 1250 and
     * productTiem 300 give 250 ≤ 300, so the cache is used; at 1301 it refetches. Otherwise it
     * fetches ids from the server and passes them to getSkuDetail.
     */
    public void getProductList(final ProductListCallBack callBack) {

        boolean isGet = ((SystemClock.elapsedRealtime() / 1000 - mListTime) <= productTiem);

        EMALog.i("isGet skuList!=null:"+ (skuList!=null)+ " , isGet:"+(SystemClock.elapsedRealtime() / 1000 - mListTime) );

        // skuList is filled only by a successful in-app lookup in getSkuDetail, so the first call
        // always fetches.
        if (skuList != null && isGet) {
            EMALog.i("isGet skulist:" + skuList.toString());
            callBack.didSuccess(skuList);
            return;
        }
        ThreadUtil.runInSubThread(new Runnable() {
            @Override
            public void run() {

                List<String> productsList = new ArrayList<>();
                Map<String, String> params = new HashMap<>();

                params.put("client_id", SdkConfig.getInstance().getClient_id());
                params.put("op_id", ResourceUtil.getOpId(act) + "");
                params.put("game_id", ResourceUtil.getGameId(act) + "");
                // An empty timestamp is sent and signed as it is, unlike in cancelOrder.
                params.put("timestamp", EMAUtil.getTimestamp());
                params.put("sign", EMAUtil.getSign(params));
                String result;
                try {
                    result = new HttpRequestor().doPost(CheckUrl.getProductsUrl(), params);
                    EMALog.i("result:" + result);
                    JSONObject jsonTokenObject = new JSONObject(result);
                    int code = jsonTokenObject.getInt("code");
                    if (code == 0) {
                        JSONArray jsonArray = jsonTokenObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            productsList.add(jsonArray.getString(i));
                        }
                        // The cache clock starts when the server list arrives, before the store
                        // lookup finishes.
                        mListTime = SystemClock.elapsedRealtime() / 1000;
                        getSkuDetail(productsList, callBack);
                    } else {
                        // 147 is reported to the caller; 104 calls getTimestamp(true) without
                        // calling back, and any other non-zero code also returns no callback.
                        if (code == 147) {
                            callBack.didError(code, "Top up is off!");
                        } else if (code == 104) {
                            EMAUtil.getTimestamp(true);
                        }
                    }

                } catch (java.net.SocketTimeoutException e) {
                    // Timeouts are reported as 100001 and not retried.
                    e.printStackTrace();
                    callBack.didError(100001, e.getMessage());

                    Collections.getInstance().saveLog(act, "EMA_SDK_RECHARGE", EMAUtil.getErrorMsg(100001, e.getMessage()));

                } catch (Exception e) {
                    // A failure other than a timeout retries through reGetProduct. productRetries
                    // is not reset in this class, so once two retries have been used, every later
                    // failure reports 40006 directly.
                    if (productRetries == 2) {
                        callBack.didError(40006, "Exception:" + e.getLocalizedMessage());
                        Collections.getInstance().saveLog(act, "EMA_SDK_RECHARGE", EMAUtil.getErrorMsg(40006, e.getMessage()));

                    } else {
                        // Schedules another full getProductList in 5 s with the same callback.
                        reGetProduct(callBack);
                    }

                    e.printStackTrace();
                }
            }

        });

    }

    /**
     * Allows at most two retries over the object's lifetime. Each builds its own daemon Timer, and
     * the task only hands getProductList to a worker thread.
     */
    private void reGetProduct(final ProductListCallBack callBack) {
        if (productRetries >= 2) return;
        productRetries += 1;
        Timer timer = new Timer(true);
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                ThreadUtil.runInSubThread(new Runnable() {
                    @Override
                    public void run() {
                        getProductList(callBack);
                    }
                });
            }
        };
// 5 秒后执行。
        timer.schedule(task, 5000);
    }

    /**
     * Blocking check that the product id is in the server's current list; it repeats the
     * getProductList request without using its cache. Any non-zero code, parse error or network
     * failure returns false.
     */
    private boolean checkProductId(final String productId) {
        List<String> productsList = new ArrayList<>();
        String timestamp = EMAUtil.getTimestamp();
        Map<String, String> params = new HashMap<>();

        params.put("client_id", SdkConfig.getInstance().getClient_id());
        params.put("op_id", ResourceUtil.getOpId(act) + "");
        params.put("game_id", ResourceUtil.getGameId(act) + "");
        params.put("timestamp", timestamp);
        params.put("sign", EMAUtil.getSign(params));
        String result;
        try {
            result = new HttpRequestor().doPost(CheckUrl.getProductsUrl(), params);
            EMALog.i("result:" + result);
            JSONObject jsonTokenObject = new JSONObject(result);
            int code = jsonTokenObject.getInt("code");
            if (code == 0) {
                JSONArray jsonArray = jsonTokenObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    productsList.add(jsonArray.getString(i));
                }
                // Exact string match, so case or spacing differences count as not offered.
                if (productsList.contains(productId)) {
                    return true;
                }
                return false;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Exceptions, including a client never built by initServer, are only logged.
     */
    public void onDestory() {
        try {
            billingClient.endConnection();
        } catch (Exception e) {
            EMALog.e("billingClient Exception:" + e.getLocalizedMessage());
        }
    }

    /**
     * JSON strings built by getSkuDetail, and the elapsedRealtime second of the last server fetch,
     * together forming the product-list cache.
     */
    List<String> skuList;
    long mListTime = 0;

    /**
     * SKUs of purchases that arrived without an order id, for getGoodsList; goodsMap holds the
     * Purchase for each such SKU, pre-registration ones included.
     */
    List<String> goodsList = new ArrayList<>();
    Map<String, Purchase> goodsMap = new HashMap<>();
    /**
     * Last SKU containing ".pre." seen by processPurchases; it is kept out of goodsList but still
     * placed in goodsMap.
     */
    String preRegistration = "";

    /**
     * Called after the server accepts a purchase, so the SKU is no longer offered to GoodsNotify.
     */
    private void clearProduct(String productId) {
        EMALog.i("############## clearProduct:" + productId);

        // List.remove(Object) drops only the first occurrence, so a SKU added twice leaves one
        // entry.
        goodsList.remove(productId);
        goodsMap.remove(productId);

        EMALog.i("############## clearProduct:" + productId + " , " + goodsList + " , " + goodsMap.toString());
    }


    /**
     * Passes the live goodsList itself and the preRegistration SKU, which is empty when none was
     * seen.
     */
    public void getGoodsList(GoodsListCallBack callBack) {
        EMALog.i("############## getGoodsList:" + (goodsList != null));
        try {
            if (goodsList != null) {
                callBack.didSuccess(goodsList, preRegistration);
            } else {
                getPurchases(1);
                callBack.didError(40010, "No paid goods or unsuccessful pull, please try again later.");
            }

        } catch (Exception e) {
            EMALog.e("############## getGoodsList:" + e.getLocalizedMessage());
        }

    }

    /**
     * Links a purchase that has no order id to a newly created server order and notifies the
     * server. It needs a prior scan to have filled goodsMap; otherwise it fails with 40010 and
     * cancels the order just created.
     */
    public void GoodsNotify(Map<String, String> payParams, PayCallBack payListener) {

        mPayListener = payListener;

        ThreadUtil.runInSubThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Creates the order first, so notifyPlatform can fall back to it when the
                    // purchase JSON has no order id.
                    boolean isPay = getOrderId(payParams, payListener);
                    final String productId = payParams.get("product_id");
                    EMALog.e("GoodsNotify:" + isPay + " , " + (!goodsMap.isEmpty()));
                    if (isPay && !goodsMap.isEmpty()) {

                        // Sent at once; the server notification path is then the same as for pay.
                        notifyDelay = 0;
                        notifyPlatform(true, goodsMap.get(productId));
                    } else {
                        payListener.didFail(40010, "GoodsNotify productId or orderId error");
                        cancelOrder();
                    }
                } catch (Exception e) {
                    payListener.didFail(40010, e.getLocalizedMessage());
                    Collections.getInstance().saveLog(act, "EMA_SDK_RECHARGE", EMAUtil.getErrorMsg(40010, "GoodsNotify Error:" + e.getLocalizedMessage()));
                    EMALog.e("Exception:" + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Creates a server order from payParams and stores it in EMAUser. Returns true only when the
     * server returns code 0 and the order's product id equals the requested one; each path closes
     * the progress dialog.
     */
    private boolean getOrderId(Map<String, String> payParams, PayCallBack payListener) {

        String result;

        try {
            // Requires a timestamp; when none is available it reports 40001 and creates no order.
            String timestamp = EMAUtil.getTimestamp(true);
            if (TextUtils.isEmpty(timestamp)) {

                ProgressUtil.getInstance().closeProgressDialog();
                payListener.didFail(40001, "getTimestamp is null");
                Collections.getInstance().saveLog(act, "EMA_SDK_RECHARGE", EMAUtil.getErrorMsg(40001, "getTimestamp is null"));
                return false;
            }

            UserInfo mUserInfo = EMAUser.getInstance().getUserLoginInfo(act.getApplicationContext());

            Map<String, String> params = new HashMap<>();

            params.put("client_id", SdkConfig.getInstance().getClient_id());
            params.put("account", mUserInfo.getAccount());
            params.put("op_id", ResourceUtil.getOpId(act) + "");
            params.put("game_id", ResourceUtil.getGameId(act) + "");
            // Missing payParams entries are put as null values, and the request goes out with
            // them.
            params.put("server_id", payParams.get("server_id"));
            params.put("quantity", payParams.get("quantity"));
            params.put("product_id", payParams.get("product_id"));
            params.put("role_id", payParams.get("role_id"));
            params.put("custom_data", payParams.get("custom_data"));
            params.put("device_id", EMAUtil.getDEVICE_ID(act.getApplicationContext()));
            params.put("token", mUserInfo.getAccessToken());
            params.put("timestamp", timestamp);
            params.put("sign", EMAUtil.getSign(params));
            // the access token is left out of the log
            Map<String, String> logParams = new HashMap<>(params);
            logParams.remove("token");
            EMALog.i("params:" + logParams);
            result = new HttpRequestor().doPost(CheckUrl.createOrderUrl(), params);
            EMALog.i("createOrder:" + result);

            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.getInt("code");
            if (code != 0) {
                return false;
            } else {
                // The order is stored before the product check, so a mismatching order still
                // becomes the current one.
                EMAUser.getInstance().setOrderInfo(jsonObject.getString("data"));
                // A missing product_id throws here and is reported as 40004.
                if (!payParams.get("product_id").equals(EMAUser.getInstance().getUserOrderInfo().getProduct_id())) {
                    return false;
                }
            }
        } catch (java.net.SocketTimeoutException e) {
            e.printStackTrace();
            ProgressUtil.getInstance().closeProgressDialog();
            payListener.didFail(100001, e.getMessage());
            Collections.getInstance().saveLog(act, "EMA_SDK_RECHARGE", EMAUtil.getErrorMsg(100001, "create order timeout:" + e.getMessage()));
            return false;
        } catch (Exception e) {
            payListener.didFail(40004, "create order Exception:" + e.getMessage());
            Collections.getInstance().saveLog(act, "EMA_SDK_RECHARGE", EMAUtil.getErrorMsg(40004, "create order Exception:" + e.getMessage()));
            ProgressUtil.getInstance().closeProgressDialog();
            e.printStackTrace();
            return false;
        } finally {
            ProgressUtil.getInstance().closeProgressDialog();
        }
        return true;
    }

    /**
     * Chains two asynchronous lookups: subscriptions first, then, inside that callback, in-app
     * products. Both append to responseList, but only the in-app callback reports to the caller
     * and fills the cache.
     */
    public void getSkuDetail(List<String> productIdList, final ProductListCallBack productListCallBack) {
        try {

            EMALog.i("productIdList:" + productIdList.toString());
            final ArrayList<String> responseList = new ArrayList<>();
            SkuDetailsParams.Builder paramsSub = SkuDetailsParams.newBuilder();
            paramsSub.setSkusList(productIdList).setType(BillingClient.SkuType.SUBS);

            billingClient.querySkuDetailsAsync(paramsSub.build(),
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult,
                                                         final List<SkuDetails> skuDetailsListSub) {

                            SkuDetailsParams.Builder paramsInApp = SkuDetailsParams.newBuilder();
                            // Issued before the subscription results below are added, so whether
                            // subscription entries appear in the reported list depends on which
                            // callback runs first.
                            paramsInApp.setSkusList(productIdList).setType(BillingClient.SkuType.INAPP);

                            billingClient.querySkuDetailsAsync(paramsInApp.build(),
                                    new SkuDetailsResponseListener() {
                                        @Override
                                        public void onSkuDetailsResponse(BillingResult billingResult1,
                                                                         List<SkuDetails> skuDetailsListInApp) {
                                            EMALog.i("onSkuDetailsResponse:" + billingResult1.getResponseCode());
                                            // A failed in-app lookup reports 40009 even when
                                            // subscription details arrived.
                                            if (billingResult1.getResponseCode() != 0) {
                                                EMALog.e("onSkuDetailsResponse code = " + billingResult1.getResponseCode());
                                                if (productListCallBack != null)
                                                    productListCallBack.didError(40009, billingResult1.getResponseCode() + " ," + billingResult1.getDebugMessage());
                                                return;
                                            }
                                            if (skuDetailsListInApp != null && !skuDetailsListInApp.isEmpty()) {

                                                EMALog.i("skuDetailsList:" + skuDetailsListInApp.toString());
                                                for (SkuDetails skuDetails : skuDetailsListInApp) {
                                                    // Each product becomes one JSON string with seven
                                                    // keys; price_amount_micros is the price times
                                                    // 1,000,000, so 0.99 becomes 990000.
                                                    JSONObject jsonObject = new JSONObject();
                                                    try {
                                                        jsonObject.put("productId", skuDetails.getSku());
                                                        jsonObject.put("type", skuDetails.getType());
                                                        jsonObject.put("price", skuDetails.getPrice());
                                                        jsonObject.put("price_amount_micros", skuDetails.getPriceAmountMicros());
                                                        jsonObject.put("price_currency_code", skuDetails.getPriceCurrencyCode());
                                                        jsonObject.put("title", skuDetails.getTitle());
                                                        jsonObject.put("description", skuDetails.getDescription());

                                                    } catch (Exception e) {
                                                        EMALog.e("getSkuDetail Exception:" + e.getLocalizedMessage());
                                                    }
                                                    responseList.add(jsonObject.toString());

                                                }
                                                // The cached list is the same object the
                                                // subscription branch appends to, so it can still
                                                // grow after being reported.
                                                PayManager.this.skuList = responseList;
                                                if (productListCallBack != null) {
                                                    productListCallBack.didSuccess(responseList);
                                                }
                                            } else {
                                                EMALog.e("onSkuDetailsResponse skuDetailsList.isEmpty()");

                                                if (productListCallBack != null)
                                                    productListCallBack.didError(40009, billingResult1.getResponseCode() + " ," + billingResult1.getDebugMessage());
                                            }
                                        }
                                    });


                            // Runs after the in-app query has been issued; a failed subscription
                            // lookup is only logged and stops no other step.
                            EMALog.i("onSkuDetailsResponse:" + billingResult.getResponseCode());
                            if (billingResult.getResponseCode() != 0) {
                                EMALog.e("onSkuDetailsResponse code = " + billingResult.getResponseCode());
                                return;
                            }
                            if (skuDetailsListSub != null && !skuDetailsListSub.isEmpty()) {

                                EMALog.i("skuDetailsList:" + skuDetailsListSub.toString());
                                for (SkuDetails skuDetails : skuDetailsListSub) {
                                    JSONObject jsonObject = new JSONObject();

                                    try {
                                        jsonObject.put("productId", skuDetails.getSku());
                                        jsonObject.put("type", skuDetails.getType());
                                        jsonObject.put("price", skuDetails.getPrice());
                                        jsonObject.put("price_amount_micros", skuDetails.getPriceAmountMicros());
                                        jsonObject.put("price_currency_code", skuDetails.getPriceCurrencyCode());
                                        jsonObject.put("title", skuDetails.getTitle());
                                        jsonObject.put("description", skuDetails.getDescription());

                                    } catch (Exception e) {
                                        EMALog.e("getSkuDetail Exception:" + e.getLocalizedMessage());
                                    }
                                    responseList.add(jsonObject.toString());

                                }
                            } else {
                                EMALog.e("onSkuDetailsResponse skuDetailsList.isEmpty()");
                            }
                        }
                    });

        } catch (Exception e) {
            EMALog.e("getSkus Exception:" + e.getLocalizedMessage());
            if (productListCallBack != null)
                productListCallBack.didError(40006, "getSkus Exception:" + e.getLocalizedMessage());
        }
    }

    /**
     * Returns true when the call should be ignored. lastCheckTime is static and shared by every
     * caller, and the 1000 ms window is measured in wall-clock time.
     */
    public static boolean onCheck() {
        long now = System.currentTimeMillis();
        // Trace: the first call stores t and passes; a call at t+500 is dropped; a call at t+1200
        // passes and stores t+1200. A gap of exactly 1000 ms is still dropped.
        if (lastCheckTime == 0) {
            lastCheckTime = now;
        } else if (lastCheckTime != 0 && now - lastCheckTime > 1000) {
            lastCheckTime = now;
        } else {
            EMALog.i(" onCheck: Do not click more than 2 seconds!");
            return true;
        }

        return false;

    }

    // is_consume is true for the in-app purchases of getPurchases, which are consumed once the
    // server accepts them, and false for the subscriptions of getPurchasesSubs, which are
    // acknowledged instead.
    private void processPurchases(List<Purchase> list, boolean is_consume) {
        // Only PURCHASED purchases are handled; pending ones are skipped until a later scan sees
        // them completed.
        for (final Purchase purchase : list) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                EMALog.i("+purchase.getOriginalJson():" + purchase.getOriginalJson());
                try {
                    JSONObject jsonObject = new JSONObject(purchase.getOriginalJson());
                    // getSku returns one product id per purchase.
                    String sku = purchase.getSku();
                    String orderId = "";

                    try {
                        orderId = jsonObject.getString("obfuscatedProfileId"); // order id
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // No order id means the purchase was not made through pay, so it is held for
                    // GoodsNotify rather than sent to the server.
                    if (TextUtils.isEmpty(orderId)) {
                        EMALog.i("###payload is null" + sku);
                        // The match ignores case, so ".PRE." also counts as a pre-registration
                        // SKU.
                        if (sku.toLowerCase().contains(".pre.")) {
                            preRegistration = sku;
                        } else {
                            goodsList.add(sku);
                        }
                        goodsMap.put(sku, purchase);
                    } else {
                        EMALog.i("###payload is:" + orderId);
                        // Sent on every scan that still finds the purchase, so a purchase not yet
                        // consumed or acknowledged is notified again each time.
                        notifyPlatform(is_consume, purchase);
                        purchase.isAutoRenewing();


                    }
                } catch (JSONException e) {
                    EMALog.e("+purchase JSONException():" + e.getLocalizedMessage());
                }
            }
        }
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {

        // Each response code sends the flow's outcome down one path; only the ones that re-query
        // lead to a server notification.
        EMALog.i("onPurchasesUpdated code:" + billingResult.getResponseCode());

        try {
            EMALog.i("list解析:" + list);

        } catch (Exception e) {
            EMALog.e("list解析失败,不能解析");
        }


        // OK and ITEM_ALREADY_OWNED both re-query owned purchases with notifyDelay 0, so any
        // notification goes out without delay. The list passed in is not used directly.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {

            getPurchases(0);
            getPurchasesSubs(0);

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            cancelOrder();

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // Already-owned items are usually purchases that were never consumed, so the rescan
            // notifies them again and lets the consume step free them.
            getPurchases(0);
            getPurchasesSubs(0);
        } else {
            // Handle any other error codes.

            EMALog.e("Handle any other error codes. 其他错误code:" + billingResult.getResponseCode());

        }
    }

}
