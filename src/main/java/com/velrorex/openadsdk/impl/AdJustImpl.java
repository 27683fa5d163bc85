/*
 * Adjust integration kept as a lazily created singleton. activateApplication builds the Adjust
 * configuration from string resources and starts the SDK in the production environment, and
 * onStart and onStop become Adjust resume and pause. activateActivity and adEvent both fetch the
 * Firebase push token and hand it to Adjust. adEvent also turns a named event into an Adjust
 * event, looking up its token in the event map.
 */
package com.velrorex.openadsdk.impl;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.OnDeeplinkResponseListener;
import com.velrorex.openadsdk.BaseSdk;
import com.velrorex.openadsdk.EMAAdLog;
import com.velrorex.openadsdk.Utils;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.Map;

public class AdJustImpl extends BaseSdk {

    private static AdJustImpl mInstance = null;
    public String token;

    public static AdJustImpl getInstance() {
        if (mInstance == null) {
            mInstance = new AdJustImpl();
        }
        return mInstance;
    }

    @Override
    public void activateApplication(Application application) {
        try {

            // The token read from resources is stored in the public field as well as passed to the
            // config.
            token = Utils.getString(application, "adjusttoken", "string");
            AdjustConfig config = new AdjustConfig(application,
                   token,
                    AdjustConfig.ENVIRONMENT_PRODUCTION);
            config.setOnDeeplinkResponseListener(new OnDeeplinkResponseListener() {
                @Override
                public boolean launchReceivedDeeplink(Uri deeplink) {
                    EMAAdLog.d("Deep link URL: " + deeplink);
                    // Every deep link is logged at debug level, and returning true lets Adjust go
                    // on to open it.
                    return true;
                }
            });
            // Each of the five resource strings is parsed with Long.valueOf. A non-numeric value
            // throws, the Throwable handler below catches it, and Adjust.onCreate is then never
            // reached.
            config.setAppSecret(
                    Long.valueOf(Utils.getString(application, "adjustsecretId", "string")),
                    Long.valueOf(Utils.getString(application, "adjustinfo1", "string")),
                    Long.valueOf(Utils.getString(application, "adjustinfo2", "string")),
                    Long.valueOf(Utils.getString(application, "adjustinfo3", "string")),
                    Long.valueOf(Utils.getString(application, "adjustinfo4", "string")));

            config.setSendInBackground(true);
            Adjust.onCreate(config);
            EMAAdLog.i("Adjust init end! ");
        }catch (Throwable e){
            e.printStackTrace();
        }

    }

    @Override
    public void activateActivity(Activity activity) {
        //将 Firebase 的 pushToken 上报给 Adjust
        if (FirebaseApp.initializeApp(activity) != null) {
            EMAAdLog.d("Adjust FirebaseApp initializeApp!");
            String pushToken = FirebaseInstanceId.getInstance().getToken();
            if (!TextUtils.isEmpty(pushToken)) {
                EMAAdLog.d("Adjust pushToken: " + pushToken);
                Adjust.setPushToken(pushToken, activity);
            }
        }
    }

    @Override
    public void onStart(Activity activity) {
        try {
            Adjust.onResume();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onStop(Activity activity) {
        try {
            Adjust.onPause();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void adEvent(Activity activity, HashMap<String, Boolean> channels, @NonNull String eventName, HashMap<String, String> map) {
        EMAAdLog.d("in !");
        try {
            // The event token is the map's value under eventName, and every map entry, that one
            // included, becomes a callback parameter. Example: eventName "buy" with map {buy: t1,
            // price: 9} tracks event t1 with parameters buy=t1 and price=9. If there is no "buy"
            // key, or its value is empty, nothing is tracked.
            String eventToken = map == null ? null : map.get(eventName);
            if (!TextUtils.isEmpty(eventToken)) {
                AdjustEvent adjustEvent = new AdjustEvent(eventToken);
                if (map != null) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        adjustEvent.addCallbackParameter(entry.getKey(), entry.getValue());
                        EMAAdLog.d(entry.getKey() + " : " + entry.getValue());
                    }
                }
                Adjust.trackEvent(adjustEvent);
                EMAAdLog.d("Adjust adEvent end:" + eventName);
            }
            EMAAdLog.d("adEvent end:" + eventName);

            //将 Firebase 的 pushToken 上报给 Adjust
            if (FirebaseApp.initializeApp(activity) != null) {
                String pushToken = FirebaseInstanceId.getInstance().getToken();
                if (!TextUtils.isEmpty(pushToken)) {
                    Adjust.setPushToken(pushToken, activity);
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

    }

}
