// Stand-in for the Google Play Store behind the BillingClient stand-in (see README): its catalogue,
// whether the buyer pays, and the purchases that the account owns. It starts empty and unpaid; only
// a test's own call adds products, sets it to pay or puts an owned purchase in place.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

public final class PlayStore {
    private static final List<SkuDetails> catalogue = new ArrayList<>();
    private static final List<Purchase> inApp = new ArrayList<>();
    private static final List<Purchase> subs = new ArrayList<>();
    private static boolean paying = false;
    private static int orders = 0;

    private PlayStore() {
    }

    public static synchronized void reset() {
        catalogue.clear();
        inApp.clear();
        subs.clear();
        paying = false;
    }

    public static synchronized void addProduct(String skuDetailsJson) throws JSONException {
        catalogue.add(new SkuDetails(skuDetailsJson));
    }

    public static synchronized void setPaying(boolean pays) {
        paying = pays;
    }

    /** Puts an owned, unacknowledged purchase in place; profileId (the order id) may be null. */
    public static synchronized Purchase addOwnedPurchase(String type, String sku, String accountId, String profileId) throws JSONException {
        JSONObject json = new JSONObject()
                .put("orderId", "GPA.0000-" + (++orders))
                .put("productId", sku)
                .put("purchaseTime", System.currentTimeMillis())
                .put("purchaseToken", UUID.randomUUID().toString())
                .put("purchaseState", Purchase.PurchaseState.PURCHASED)
                .put("acknowledged", false)
                .put("autoRenewing", BillingClient.SkuType.SUBS.equals(type))
                .putOpt("obfuscatedAccountId", accountId)
                .putOpt("obfuscatedProfileId", profileId);
        Purchase purchase = sign(json);
        owned(type).add(purchase);
        return purchase;
    }

    public static synchronized List<Purchase> owned(String type) {
        return BillingClient.SkuType.SUBS.equals(type) ? subs : inApp;
    }

    static synchronized List<SkuDetails> details(SkuDetailsParams params) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : catalogue) {
            if (details.getType().equals(params.type) && params.skus.contains(details.getSku())) {
                found.add(details);
            }
        }
        return found;
    }

    static synchronized boolean isPaying() {
        return paying;
    }

    static synchronized boolean owns(String type, String sku) {
        for (Purchase purchase : owned(type)) {
            if (purchase.getSku().equals(sku)) {
                return true;
            }
        }
        return false;
    }

    /** Removes a purchase of the given type by token; null when the account does not own it. */
    static synchronized Purchase remove(String type, String purchaseToken) {
        for (Purchase purchase : owned(type)) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                owned(type).remove(purchase);
                return purchase;
            }
        }
        return null;
    }

    static synchronized boolean acknowledge(String purchaseToken) throws JSONException {
        for (String type : new String[]{BillingClient.SkuType.INAPP, BillingClient.SkuType.SUBS}) {
            Purchase purchase = remove(type, purchaseToken);
            if (purchase != null) {
                owned(type).add(sign(new JSONObject(purchase.getOriginalJson()).put("acknowledged", true)));
                return true;
            }
        }
        return false;
    }

    private static Purchase sign(JSONObject json) throws JSONException {
        try {
            String text = json.toString();
            // The signature is a Base64 SHA-256 digest of the JSON, not an RSA signature made with
            // the app's Play key, so a check against that key fails.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return new Purchase(text, Base64.getEncoder().encodeToString(digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
