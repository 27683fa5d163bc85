package com.velrorex.oversea.sdk.module.init;

import android.app.Activity;

import com.velrorex.oversea.sdk.config.SdkConfig;
import com.velrorex.oversea.sdk.module.login.newLogin.thirdLogin.ThirdLoginManager;
import com.velrorex.oversea.sdk.module.pay.PayManager;

/**
 * The SDK's start: a game calls init once from its main activity.
 */
public class InitManager {
    private static InitManager instance;
    private Activity activity;

    public static synchronized InitManager getInstance() {
        if (instance == null) {
            instance = new InitManager();
        }
        return instance;
    }

    /**
     * Keeps the activity, loads the settings, and starts billing and third-party login.
     */
    public void init(Activity activity) {
        this.activity = activity;
        SdkConfig.getInstance().load(activity);
        PayManager.getInstance().initServer(activity);
        ThirdLoginManager.getInstance().init(activity);
    }

    public Activity getActivity() {
        return activity;
    }
}
