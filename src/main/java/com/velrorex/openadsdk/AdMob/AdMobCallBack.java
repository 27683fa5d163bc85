/*
 * Receives how a shown rewarded ad ends: closed, rewarded, or failed to display.
 */
package com.velrorex.openadsdk.AdMob;

public interface AdMobCallBack {

    void onAdClosed();

    void onUserEarnedAd();

    void onAdFailedToShow(int errorCode);

}
