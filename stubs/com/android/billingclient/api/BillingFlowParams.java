// Stand-in for Google Play Billing (see README).
package com.android.billingclient.api;

public class BillingFlowParams {
    SkuDetails skuDetails;
    String accountId;
    String profileId;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public Builder setObfuscatedAccountId(String accountId) {
            params.accountId = accountId;
            return this;
        }

        public Builder setObfuscatedProfileId(String profileId) {
            params.profileId = profileId;
            return this;
        }

        /**
         * Play Billing's build throws when no SkuDetails is set; here that reaches
         * launchBillingFlow, which answers DEVELOPER_ERROR.
         */
        public BillingFlowParams build() {
            return params;
        }
    }
}
