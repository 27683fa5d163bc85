package com.velrorex.openadsdk.impl;

import android.app.Activity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velrorex.openadsdk.BaseSdk;
import com.velrorex.openadsdk.EMAAdLog;
import com.velrorex.openadsdk.Utils;

import java.util.HashMap;

/**
 * Firebase vendor: it initializes with the first activity, and each event is logged to Analytics
 * with the map as its parameters.
 */
public class FirebaseImpl extends BaseSdk {

    private static FirebaseImpl mInstance = null;

    public static FirebaseImpl getInstance() {
        if (mInstance == null) {
            mInstance = new FirebaseImpl();
        }
        return mInstance;
    }

    @Override
    public void activateActivity(Activity activity) {
        EMAAdLog.i("Firebase init end! " + FirebaseApp.initializeApp(activity));
    }

    @Override
    public void adEvent(Activity activity, HashMap<String, Boolean> channels, String eventName, HashMap<String, String> map) {
        FirebaseAnalytics.getInstance(activity).logEvent(eventName, Utils.toBundle(map));
    }
}
