/*
 * Keeps one shared instance that checks whether text looks like an email address and puts the
 * login layout on an activity.
 */
package com.velrorex.oversea.sdk.module.login.newLogin;

import android.app.Activity;

import com.velrorex.oversea.sdk.base.ResourceUtil;

import java.util.regex.Pattern;

/**
 * The login screen, which the sign-up screen goes back to.
 */
public class LoginNEO {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    private static LoginNEO loginNEO;

    public static synchronized LoginNEO getInstance() {
        if (loginNEO == null) {
            loginNEO = new LoginNEO();
        }
        return loginNEO;
    }

    private LoginNEO() {
    }

    public boolean isEmail(String text) {
        // A null argument gives false instead of throwing.
        return text != null && EMAIL.matcher(text).matches();
    }

    public void setLoginNEO(Activity act, ResourceUtil mResourceUtil) {
        act.setContentView(mResourceUtil.getLayoutId("ema_loginneo"));
    }
}
