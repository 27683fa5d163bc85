package com.velrorex.oversea.sdk.module.login.newLogin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.velrorex.oversea.sdk.base.EMALog;
import com.velrorex.oversea.sdk.base.EMAUtil;
import com.velrorex.oversea.sdk.base.CheckUrl;
import com.velrorex.oversea.sdk.base.ResourceUtil;
import com.velrorex.oversea.sdk.base.ThreadUtil;
import com.velrorex.oversea.sdk.base.ToastHelper;
import com.velrorex.oversea.sdk.base.http.HttpRequestor;
import com.velrorex.oversea.sdk.config.SdkConfig;
import com.velrorex.oversea.sdk.module.init.InitManager;
import com.velrorex.oversea.sdk.module.login.EMAUser;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Talks to the server for the sign-up screen: registers the account and fetches captcha images.
 * Replies are shown on the activity that InitManager holds.
 */
public class LoginView {
    /**
     * The server's code for a request that needs the captcha it serves.
     */
    public static final int CODE_CAPTCHA = 106;
    private static LoginView loginView;

    public static synchronized LoginView getInstance() {
        if (loginView == null) {
            loginView = new LoginView();
        }
        return loginView;
    }

    private LoginView() {
    }

    /**
     * Posts the sign-up to url. On success the account is logged in (EMAUser); when the server
     * asks for a captcha one is fetched; otherwise the server's message is toasted.
     */
    public void loginVerify(final String account, final String password, final String uid, final String captcha, final String url) {
        final Activity act = InitManager.getInstance().getActivity();
        ThreadUtil.runInSubThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("op_id", ResourceUtil.getOpId(act) + "");
                    params.put("game_id", ResourceUtil.getGameId(act) + "");
                    params.put("account", account);
                    params.put("password", password);
                    params.put("uid", uid);
                    params.put("captcha", captcha);
                    JSONObject reply = post(act, url, params);
                    int code = reply.getInt("code");
                    if (code == 0) {
                        EMAUser.getInstance().setUserLoginInfo(act, reply.getJSONObject("data"));
                        EMALog.i("register success:" + account);
                        return;
                    }
                    ToastHelper.toast(act, reply.getString("msg"));
                    if (code == CODE_CAPTCHA) {
                        refreshcode();
                    }
                } catch (Exception e) {
                    EMALog.e("loginVerify Exception:" + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Fetches a new captcha image and shows it while the sign-up screen is up.
     */
    public void refreshcode() {
        final Activity act = InitManager.getInstance().getActivity();
        ThreadUtil.runInSubThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject reply = post(act, CheckUrl.captchaUrl(), new HashMap<String, String>());
                    if (reply.getInt("code") != 0) {
                        ToastHelper.toast(act, reply.getString("msg"));
                        return;
                    }
                    byte[] png = Base64.decode(reply.getString("data"), Base64.DEFAULT);
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
                    if (SignUp.getInstance().isSignUp()) {
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SignUp.getInstance().setLayout(act, bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    EMALog.e("refreshcode Exception:" + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Adds the client, device, timestamp and sign to params and posts them.
     */
    private JSONObject post(Activity act, String url, Map<String, String> params) throws Exception {
        params.put("client_id", SdkConfig.getInstance().getClient_id());
        params.put("device_id", EMAUtil.getDEVICE_ID(act));
        params.put("timestamp", EMAUtil.getTimestamp());
        params.put("sign", EMAUtil.getSign(params));
        return new JSONObject(new HttpRequestor().doPost(url, params));
    }
}
