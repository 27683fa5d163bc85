// Stand-in for Google Play Billing (see README): no store app is reached. It answers from PlayStore,
// which is empty and unpaid until a test's own call fills it: a flow that is not paid ends in
// USER_CANCELED, a paid one records a PURCHASED purchase and reports it through the listener.
// Product details are answered later on the main thread, as the store's library answers them.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;

public class BillingClient {

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    private final PurchasesUpdatedListener listener;
    private boolean connected = false;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Play Billing's build throws without a listener or without enablePendingPurchases; this
         * stub builds either way and ignores the context.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Setup finishes at once on the calling thread, and onBillingServiceDisconnected is never
        // called, unlike Play Billing, which answers asynchronously.
        connected = true;
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "connected"));
    }

    public void endConnection() {
        connected = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!connected) {
                responseListener.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), null);
                return;
            }
            responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), PlayStore.details(params));
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        }
        if (params.skuDetails == null) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "no SkuDetails");
        }
        String type = params.skuDetails.getType();
        String sku = params.skuDetails.getSku();
        // The listener hears the outcome on the calling thread before this method returns; Play
        // Billing reports it later, after its purchase screen closes.
        if (PlayStore.owns(type, sku)) {
            listener.onPurchasesUpdated(result(BillingResponseCode.ITEM_ALREADY_OWNED, sku + " is owned"), null);
        } else if (!PlayStore.isPaying()) {
            listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "the buyer did not pay"), null);
        } else {
            try {
                Purchase purchase = PlayStore.addOwnedPurchase(type, sku, params.accountId, params.profileId);
                listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
            } catch (JSONException e) {
                return result(BillingResponseCode.DEVELOPER_ERROR, e.getMessage());
            }
        }
        return result(BillingResponseCode.OK, "");
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        synchronized (PlayStore.class) {
            return new Purchase.PurchasesResult(new ArrayList<>(PlayStore.owned(skuType)));
        }
    }

    /** Only an in-app purchase can be consumed; a subscription is never found here. */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        // Answers on the calling thread before returning, where Play Billing answers
        // asynchronously.
        boolean consumed = PlayStore.remove(SkuType.INAPP, params.purchaseToken) != null;
        responseListener.onConsumeResponse(consumed ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "no in-app purchase with this token"), params.purchaseToken);
    }

    /**
     * Like consumeAsync, this answers on the calling thread before returning, not asynchronously.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        boolean acknowledged;
        try {
            acknowledged = PlayStore.acknowledge(params.purchaseToken);
        } catch (JSONException e) {
            acknowledged = false;
        }
        responseListener.onAcknowledgePurchaseResponse(acknowledged ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "no purchase with this token"));
    }
}
