package com.velrorex.openadsdk;

import android.app.Activity;
import android.app.Application;

import java.util.HashMap;

/**
 * Lifecycle and event calls that OpenAdSdk passes on to each ad-attribution vendor.
 */
public interface AdSdkInterface {

    void activateApplication(Application application);

    void activateActivity(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void adEvent(Activity activity, HashMap<String, Boolean> channels, String eventName, HashMap<String, String> map);
}
