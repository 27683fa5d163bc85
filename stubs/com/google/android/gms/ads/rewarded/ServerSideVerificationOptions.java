// Stand-in for Google Mobile Ads (see README): no ad network is reached.
package com.google.android.gms.ads.rewarded;

public class ServerSideVerificationOptions {
    private String customData;

    private ServerSideVerificationOptions() {
    }

    public static class Builder {
        private final ServerSideVerificationOptions options = new ServerSideVerificationOptions();

        public Builder setCustomData(String customData) {
            options.customData = customData;
            return this;
        }

        public ServerSideVerificationOptions build() {
            return options;
        }
    }
}
