/*
 * Exercises PayManager against PlayStore, whose products, owned purchases and paying switch the
 * tests set, and PublisherServer, which creates orders ORD1, ORD2 and so on and records their
 * status. A payment goes from logIn, to pay creating the server order, to the billing flow, then
 * getPurchases on resume, which checks the purchase with the server and consumes or acknowledges
 * it before PayCallBack reports success. Work runs on pool threads, so results is a
 * CopyOnWriteArrayList and every outcome is awaited.
 */
package com.velrorex.oversea.sdk.module.pay;

import static com.velrorex.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PlayStore;
import com.velrorex.TestSupport;
import com.velrorex.oversea.sdk.base.CheckUrl;
import com.velrorex.oversea.sdk.base.log.Collections;
import com.velrorex.oversea.sdk.callback.GoodsListCallBack;
import com.velrorex.oversea.sdk.callback.PayCallBack;
import com.velrorex.oversea.sdk.callback.ProductListCallBack;
import com.velrorex.oversea.sdk.config.SdkConfig;
import com.velrorex.oversea.sdk.module.login.EMAUser;
import com.velrorex.oversea.sdk.module.login.newLogin.LoginView;
import com.velrorex.oversea.server.PublisherServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
    private static final String INAPP = BillingClient.SkuType.INAPP;
    private static final String SUBS = BillingClient.SkuType.SUBS;
    private PublisherServer server;
    private Activity activity;
    private final List<String> results = new CopyOnWriteArrayList<>();
    private final PayCallBack callback = new PayCallBack() {
        @Override
        public void didSuccess() {
            results.add("success");
        }

        @Override
        public void didFail(int code, String msg) {
            results.add("fail " + code);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Store state is static and is cleared first so purchases from another test cannot leak
        // in.
        PlayStore.reset();
        // One in-app product and one subscription are in the store; the server also lists
        // not_in_store, which the store lacks.
        PlayStore.addProduct("{\"productId\":\"gems_100\",\"type\":\"inapp\",\"price\":\"$0.99\",\"price_amount_micros\":990000,"
                + "\"price_currency_code\":\"USD\",\"title\":\"Gems\",\"description\":\"100 gems\"}");
        PlayStore.addProduct("{\"productId\":\"vip_month\",\"type\":\"subs\",\"price\":\"$4.99\",\"price_amount_micros\":4990000}");
        server = new PublisherServer("client-1", "client-key-1");
        server.setProducts("gems_100", "vip_month", "not_in_store");
        activity = TestSupport.startGame();
        SdkConfig.getInstance().setServer_url(server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void logIn() {
        // Passes CheckUrl.checkRegister() as the endpoint, so the account is created on the local
        // server and logged in.
        LoginView.getInstance().loginVerify("player@example.com", "secret12", "", "", CheckUrl.checkRegister());
        await("login", () -> EMAUser.getInstance().isLogin());
    }

    /**
     * The order parameters pay sends; the subscription test adds is_consume set to false.
     */
    private static Map<String, String> params(String productId) {
        Map<String, String> params = new HashMap<>();
        params.put("product_id", productId);
        params.put("server_id", "1");
        params.put("role_id", "hero");
        params.put("quantity", "1");
        return params;
    }

    /** getPurchases drops a call within 1 s of the last one; the tests wait that out. */
    private static void resume() throws InterruptedException {
        // Waits out the one-second guard, then calls getPurchases as a resume would.
        Thread.sleep(1100);
        PayManager.getInstance().getPurchases(1);
    }

    @Test
    public void anUnpaidFlowCancelsTheOrder() {
        logIn();
        // Paying is off in the store, so the flow ends unpaid, ORD1 is cancelled on the server and
        // the stored order info is cleared, all without calling the callback.
        PayManager.getInstance().pay(params("gems_100"), callback);

        await("cancelled order", () -> "cancelled".equals(server.orderStatus("ORD1")));
        await("order info cleared", () -> EMAUser.getInstance().getUserOrderInfo() == null);
        assertTrue(results.isEmpty());
    }

    @Test
    public void aPaidPurchaseIsReportedOnResumeAndConsumed() throws Exception {
        logIn();
        PlayStore.setPaying(true);
        PayManager.getInstance().pay(params("gems_100"), callback);
        await("purchase", () -> PlayStore.owned(INAPP).size() == 1);
        assertEquals("ORD1", new JSONObject(PlayStore.owned(INAPP).get(0).getOriginalJson()).getString("obfuscatedProfileId"));

        // The resume's getPurchases reports the purchase, after which ORD1 is marked paid and the
        // purchase is consumed.
        resume();

        await("consumed", () -> PlayStore.owned(INAPP).isEmpty());
        assertEquals("paid", server.orderStatus("ORD1"));
        assertTrue(results.contains("success"));
    }

    @Test
    public void aSubscriptionIsAcknowledgedNotConsumed() {
        logIn();
        PlayStore.setPaying(true);
        Map<String, String> params = params("vip_month");
        // With is_consume false the purchase is acknowledged and kept instead of consumed, and
        // this path needs no resume.
        params.put("is_consume", "false");
        PayManager.getInstance().pay(params, callback);

        await("acknowledged", () -> PlayStore.owned(SUBS).size() == 1 && PlayStore.owned(SUBS).get(0).isAcknowledged());
        assertEquals("paid", server.orderStatus("ORD1"));
        await("success", () -> results.contains("success"));
    }

    private void payFails(String productId, String expected) {
        // Cleared so the awaited code can only come from this call.
        results.clear();
        PayManager.getInstance().pay(params(productId), callback);
        await(expected, () -> results.contains(expected));
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void payReportsTheErrorsItChecks() throws Exception {
        // Before login, pay fails with 100002 and a toast asks the player to log in.
        payFails("gems_100", "fail 100002");
        assertEquals("Please log in first.", ShadowToast.getTextOfLatestToast());

        logIn();
        // A product the server does not list fails with 40009, and the code is also written to the
        // log file in the files directory.
        payFails("gems_unlisted", "fail 40009");
        File kept = new File(activity.getFilesDir(), Collections.LOG_FILE);
        await("error entry kept", () -> kept.exists() && read(kept).contains("EMA_SDK_RECHARGE code:40009"));
        // A product the server lists but the store lacks fails with 40004.
        payFails("not_in_store", "fail 40004");

        // Replacing the login info with a stale access token makes the order request fail with
        // 40007.
        EMAUser.getInstance().setUserLoginInfo(activity, new JSONObject().put("account", "player@example.com").put("access_token", "stale"));
        payFails("gems_100", "fail 40007");
    }

    /**
     * Records either the products or one error entry, and waits until one of them arrives.
     */
    private List<String> productList() {
        List<String> answer = new CopyOnWriteArrayList<>();
        PayManager.getInstance().getProductList(new ProductListCallBack() {
            @Override
            public void didSuccess(List<String> productList) {
                answer.addAll(productList);
            }

            @Override
            public void didError(int code, String msg) {
                answer.add("error " + code);
            }
        });
        await("product list", () -> !answer.isEmpty());
        return answer;
    }

    @Test
    public void theProductListIsCachedAndRefusedWhenTopUpIsOff() throws Exception {
        PayManager manager = PayManager.getInstance();
        // A negative value makes the next call fetch anew; with 300 the cached list answers even
        // after top-up is turned off, and back at -1 the fetch fails with 147.
        manager.setProductTiem(-1);
        List<String> first = productList();
        // Only the two store products come back, as the store's detail JSON with the subscription
        // first; not_in_store is left out.
        assertEquals(2, first.size());
        assertEquals("vip_month", new JSONObject(first.get(0)).getString("productId"));
        JSONObject gems = new JSONObject(first.get(1));
        assertEquals("gems_100", gems.getString("productId"));
        assertEquals(990000, gems.getLong("price_amount_micros"));

        server.setTopUp(false);
        manager.setProductTiem(300);
        assertEquals(first, productList());

        manager.setProductTiem(-1);
        assertEquals(List.of("error 147"), productList());
        // 300 is restored because the singleton keeps the value for later tests.
        manager.setProductTiem(300);
    }

    @Test
    public void aHeldPurchaseIsListedAndNotifiedThroughANewOrder() throws Exception {
        logIn();
        // A purchase already owned before any order, added with both trailing arguments null.
        PlayStore.addOwnedPurchase(INAPP, "gems_100", null, null);
        resume();
        List<String> goods = new CopyOnWriteArrayList<>();
        // getGoodsList is called again on each poll until the held product appears.
        await("held purchase", () -> {
            PayManager.getInstance().getGoodsList(new GoodsListCallBack() {
                @Override
                public void didSuccess(List<String> goodsList, String preRegistration) {
                    goods.addAll(goodsList);
                }

                @Override
                public void didError(int code, String msg) {
                }
            });
            return goods.contains("gems_100");
        });

        // GoodsNotify creates ORD1 for the held purchase, consumes it and reports success.
        PayManager.getInstance().GoodsNotify(params("gems_100"), callback);
        await("consumed", () -> PlayStore.owned(INAPP).isEmpty() && results.contains("success"));
        assertEquals("paid", server.orderStatus("ORD1"));

        // With nothing held, a second GoodsNotify fails with 40010 and its order ORD2 is
        // cancelled.
        PayManager.getInstance().GoodsNotify(params("gems_100"), callback);
        await("nothing held", () -> results.contains("fail 40010"));
        await("second order cancelled", () -> "cancelled".equals(server.orderStatus("ORD2")));
    }
}
