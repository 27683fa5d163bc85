/*
 * Single entry point that fans lifecycle calls and tracking events out to the Facebook, Firebase
 * and Adjust integrations. activateApplication must run first: it reads one string resource switch
 * per vendor into the three flags. Every later call checks those flags, so nothing is forwarded
 * before it runs. Events also need the per-call channel map to enable a vendor.
 */
package com.velrorex.openadsdk;

import android.app.Activity;
import android.app.Application;

import com.velrorex.openadsdk.impl.AdJustImpl;
import com.velrorex.openadsdk.impl.FacebookImpl;
import com.velrorex.openadsdk.impl.FirebaseImpl;

import java.util.HashMap;

public class OpenAdSdk implements AdSdkInterface {
    private static OpenAdSdk mInstance = null;
    private boolean isFirebase = false;
    private boolean isFacebook = false;
    private boolean isAdjust = false;


    private OpenAdSdk() {

    }

    /**
     * Lazily creates the shared instance on the first call; the flags live on it, so every caller
     * sees the same switches.
     */
    public static OpenAdSdk getInstance() {
        if (mInstance == null) {
            mInstance = new OpenAdSdk();
        }
        return mInstance;
    }


    @Override
    public void activateApplication(Application application) {
        //读取各厂商的开关配置，值为 "true" 的厂商才会初始化
        isFacebook = Utils.getString(application, "ad_facebook", "string").equals("true");
        isFirebase = Utils.getString(application, "ad_firebase", "string").equals("true");
        isAdjust = Utils.getString(application, "ad_adjust", "string").equals("true");

        // Facebook and Adjust are set up here, while Firebase is only touched later, in
        // activateActivity.
        if (isFacebook) {
            FacebookImpl.getInstance().activateApplication(application);
        }
        if (isFirebase) {

        }
        if (isAdjust) {
            AdJustImpl.getInstance().activateApplication(application);

        }

    }


    @Override
    public void activateActivity(Activity activity) {
        if (isFacebook) {
        }
        if (isFirebase) {
            FirebaseImpl.getInstance().activateActivity(activity);
        }
        if (isAdjust) {
            AdJustImpl.getInstance().activateActivity(activity);

        }
    }

    @Override
    public void onStart(Activity activity) {
        if (isFacebook) {
        }
        if (isFirebase) {
        }
        // Only Adjust reacts to start and stop, which its integration turns into Adjust resume and
        // pause.
        if (isAdjust) {
            AdJustImpl.getInstance().onStart(activity);

        }
    }

    @Override
    public void onStop(Activity activity) {
        if (isFacebook) {
        }
        if (isFirebase) {
        }
        if (isAdjust) {
            AdJustImpl.getInstance().onStop(activity);

        }
    }

    /**
     * @param activity
     * @param channels  渠道开关，键为 facebook、firebase、adjust，未填写的渠道视为关闭
     * @param eventName 事件名字，则是平常我们埋点的是什么字段，就传递什么字段
     * @param map       传递给各渠道的事件参数，Adjust 以 eventName 对应的值作为事件 Token
     */

    @Override
    public void adEvent(Activity activity, HashMap<String, Boolean> channels, String eventName, HashMap<String, String> map) {
        //平台对应的是否开启的开关
        Boolean channelFirebase = channels.get(AdConstants.FIREBASE);
        Boolean channelFacebook = channels.get(AdConstants.FACEBOOK);
        Boolean channelAdjust = channels.get(AdConstants.ADJUST);
        //未配置的开关视为关闭
        if (channels.get(AdConstants.FIREBASE) == null) {
            channelFirebase = false;
        }
        if (channels.get(AdConstants.FACEBOOK) == null) {
            channelFacebook = false;
        }
        if (channels.get(AdConstants.ADJUST) == null) {
            channelAdjust = false;
        }
        // A vendor gets the event only when its resource switch and its channel entry are both
        // true. Example: with all switches on and channels {facebook: true}, only Facebook
        // receives the event. The null checks above stop the unboxing here from throwing.
        if (isFacebook && channelFacebook) {
            // null is passed for channels because the routing decision has already been made here.
            FacebookImpl.getInstance().adEvent(activity, null, eventName, map);
        }
        if (isFirebase && channelFirebase) {
            FirebaseImpl.getInstance().adEvent(activity, null, eventName, map);
        }
        if (isAdjust && channelAdjust) {
            AdJustImpl.getInstance().adEvent(activity, null, eventName, map);
        }
    }

}
