/*
 * Loads one AdMob rewarded ad as soon as it is constructed, and shows it later on request. The
 * constructor initialises MobileAds, builds the RewardedAd for the given unit, optionally attaches
 * server-side verification data, and starts the load. The load result is reported through the
 * nested AdCallBack. The rewardedAd field is the shared state: isReady and showAd both read its
 * loaded flag, so callers should wait for onAdLoaded or a true isReady before calling showAd.
 * Events while the ad is on screen go to the AdMobCallBack, and status lines are logged from the
 * UI thread.
 */
package com.velrorex.openadsdk.AdMob;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.velrorex.openadsdk.EMAAdLog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;

public class AdMobImpl {

    private AdMobCallBack adMobCallBack;
    private RewardedAd rewardedAd;

    /**
     * Both callback objects are called later from SDK callbacks without null checks, so neither
     * may be null.
     */
    public AdMobImpl(Activity activity, String adUnitId, String customData, AdCallBack adBack, AdMobCallBack adMobCallBack) {
        this.adMobCallBack = adMobCallBack;
        init(activity);
        rewardedAd = new RewardedAd(activity, adUnitId);
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                adBack.onAdLoaded();
                logOnUiThread(activity, "onRewardedAdLoaded!");
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                adBack.onAdFailedToLoad(errorCode);
                logOnUiThread(activity, "onRewardedAdFailedToLoad!" + errorCode);
            }
        };

        // TextUtils.isEmpty treats null and an empty string alike, so either one leaves the ad
        // without verification options.
        if (!TextUtils.isEmpty(customData)) {
            ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                    .setCustomData(customData)
                    .build();
            rewardedAd.setServerSideVerificationOptions(options);
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous, so the outcome arrives later through adLoadCallback rather than
        // as a return value.
        rewardedAd.loadAd(adRequest, adLoadCallback);
    }


    /**
     * MobileAds.initialize returns before setup finishes, so the log line below only marks that
     * the call was made; completion is logged from the listener.
     */
    public void init(Activity activity) {
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                logOnUiThread(activity, " MobileAds " +
                        "onInitializationComplete end!"
                        + initializationStatus.toString());
            }
        });
        EMAAdLog.i(" MobileAds init end!");
    }

    public boolean isReady() {
        return rewardedAd.isLoaded();
    }

    public void showAd(Activity activity) {

        try {
            // Only a loaded ad is shown. Otherwise the caller gets onAdFailedToShow, the same path
            // that SDK display failures take.
            if (rewardedAd.isLoaded()) {
                RewardedAdCallback adCallback = new RewardedAdCallback() {
                    @Override
                    public void onRewardedAdOpened() {
                        // Ad opened.
                        logOnUiThread(activity, "onRewardedAdOpened!");
                    }

                    @Override
                    public void onRewardedAdClosed() {
                        // Ad closed.
                        adMobCallBack.onAdClosed();
                        logOnUiThread(activity, "onRewardedAdClosed!");
                    }

                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem reward) {
                        // User earned reward.
                        adMobCallBack.onUserEarnedAd();
                        logOnUiThread(activity, "onUserEarnedReward!");
                    }

                    @Override
                    public void onRewardedAdFailedToShow(int errorCode) {
                        // Ad failed to display
                        adMobCallBack.onAdFailedToShow(errorCode);
                        logOnUiThread(activity, "onRewardedAdFailedToShow!");
                    }
                };
                logOnUiThread(activity, "onRewardedAdThe rewardedAd show");
                rewardedAd.show(activity, adCallback);

            } else {
                // The -1 here comes from this class itself rather than from the SDK.
                adMobCallBack.onAdFailedToShow(-1);
                logOnUiThread(activity, "onRewardedAdThe rewarded ad wasn't loaded yet.");
            }
        } catch (Exception e) {
            Toast.makeText(activity, "onRewardedAd Exception", Toast.LENGTH_LONG).show();//显示时长
            logOnUiThread(activity, "onRewardedAd Exception:" + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * Hands the log call to runOnUiThread, which runs it at once when already on the UI thread and
     * queues it otherwise.
     */
    private void logOnUiThread(Activity activity, String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EMAAdLog.i(msg);
            }
        });
    }

    /**
     * Reports whether the load started in the constructor succeeded, passing on the SDK's error
     * code when it fails.
     */
    public static interface AdCallBack {

        void onAdLoaded();

        void onAdFailedToLoad(int errorCode);
    }

}
