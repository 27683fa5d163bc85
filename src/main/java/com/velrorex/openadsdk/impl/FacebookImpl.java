/*
 * Connects Facebook app events to the ad SDK's vendor hooks. It overrides only the application
 * start and the event call from BaseSdk, and every caller shares one instance made on first use.
 */
package com.velrorex.openadsdk.impl;

import android.app.Activity;
import android.app.Application;

import com.facebook.appevents.AppEventsLogger;
import com.velrorex.openadsdk.BaseSdk;
import com.velrorex.openadsdk.EMAAdLog;
import com.velrorex.openadsdk.Utils;

import java.util.HashMap;

/**
 * Facebook vendor: app events start with the application, and each event is logged with the map
 * as its parameters.
 */
public class FacebookImpl extends BaseSdk {

    /**
     * Made by the first getInstance call and kept for the life of the process.
     */
    private static FacebookImpl mInstance = null;

    public static FacebookImpl getInstance() {
        if (mInstance == null) {
            mInstance = new FacebookImpl();
        }
        return mInstance;
    }

    @Override
    public void activateApplication(Application application) {
        // activateApp takes the Application, so this runs once for the app and not once per
        // activity.
        AppEventsLogger.activateApp(application);
        EMAAdLog.i("Facebook init end! ");
    }

    @Override
    public void adEvent(Activity activity, HashMap<String, Boolean> channels, String eventName, HashMap<String, String> map) {
        // A new logger is made for the activity on each event. The channels argument is not read,
        // so every event goes to Facebook. A null map sends an empty Bundle.
        AppEventsLogger.newLogger(activity).logEvent(eventName, Utils.toBundle(map));
    }
}
