// Stand-in for Google Mobile Ads (see README): no ad network is reached.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
    @Override
    public String toString() {
        return "InitializationStatus: ready (no ad network)";
    }
}
