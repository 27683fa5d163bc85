// Stand-in for the Adjust SDK (see README): nothing is sent; what Adjust would send is written to
// android.util.Log under the tag "Adjust".
package com.adjust.sdk;

import android.content.Context;
import android.util.Log;

public class Adjust {
    static final String TAG = "Adjust";
    private static AdjustConfig config;

    private Adjust() {
    }

    /**
     * Unlike the Adjust SDK, nothing starts or is sent here: the config is only stored and logged.
     */
    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.i(TAG, "start: app token " + config.appToken + ", environment " + config.environment
                + ", secret " + config.secretId + ", send in background " + config.sendInBackground);
    }

    public static void onResume() {
        Log.i(TAG, "session resumed");
    }

    public static void onPause() {
        Log.i(TAG, "session paused");
    }

    public static void setPushToken(String token, Context context) {
        Log.i(TAG, "push token " + token);
    }

    public static void trackEvent(AdjustEvent event) {
        if (config == null) {
            Log.w(TAG, "event " + event.eventToken + " dropped: Adjust was not started");
            return;
        }
        Log.i(TAG, "event " + event.eventToken + " callback parameters " + event.callbackParameters);
    }
}
