package com.velrorex.oversea.sdk.module.login;

import android.content.Context;
import android.text.TextUtils;

import com.velrorex.oversea.sdk.base.sharePreferences.PreferencesUtils;
import com.velrorex.oversea.sdk.module.init.InitManager;
import com.velrorex.oversea.sdk.module.pay.OrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in account, kept in preferences, and the current order, kept in memory.
 */
public class EMAUser {
    private static final String FILE = "ema_user";
    private static EMAUser instance;
    private volatile OrderInfo orderInfo;

    public static synchronized EMAUser getInstance() {
        if (instance == null) {
            instance = new EMAUser();
        }
        return instance;
    }

    /**
     * True when an account is logged in on the activity that InitManager holds.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(getUserLoginInfo(InitManager.getInstance().getActivity()).getAccessToken());
    }

    public UserInfo getUserLoginInfo(Context context) {
        return new UserInfo(PreferencesUtils.readFromPreferences(context, FILE, "account"),
                PreferencesUtils.readFromPreferences(context, FILE, "access_token"));
    }

    /**
     * Keeps the login that the server returned: its account and access_token.
     */
    public void setUserLoginInfo(Context context, JSONObject login) throws JSONException {
        PreferencesUtils.savePreferences(context, FILE, "account", login.getString("account"));
        PreferencesUtils.savePreferences(context, FILE, "access_token", login.getString("access_token"));
    }

    public OrderInfo getUserOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String order) throws JSONException {
        orderInfo = new OrderInfo(new JSONObject(order));
    }

    public void clearOrderInfo() {
        orderInfo = null;
    }
}
