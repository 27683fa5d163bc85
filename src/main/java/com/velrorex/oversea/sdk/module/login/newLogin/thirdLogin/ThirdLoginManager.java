/*
 * Puts the Google, Facebook and Twitter login helpers behind one singleton. init must run first:
 * it fetches and initializes each provider separately, so a provider whose setup throws is left
 * null while the others still work. The login methods then delegate to the matching provider. The
 * host Activity must forward onActivityResult here so each provider can pick up its own result.
 */
package com.velrorex.oversea.sdk.module.login.newLogin.thirdLogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velrorex.oversea.sdk.base.EMALog;
import com.velrorex.oversea.sdk.base.EMAUtil;
import com.velrorex.oversea.sdk.module.login.newLogin.thirdLogin.facebook.FacebookManager;
import com.velrorex.oversea.sdk.module.login.newLogin.thirdLogin.google.GooglePlusManager;
import com.velrorex.oversea.sdk.module.login.newLogin.thirdLogin.twitter.TwitterManager;
import com.google.firebase.FirebaseApp;

public class ThirdLoginManager {
	//Google,Facebook,Twitter
    private static ThirdLoginManager instance;

    private GooglePlusManager mGoogle;
    private FacebookManager mFacebook;
    private TwitterManager mTwitter;

    private Context act;

    private ThirdLoginManager() {
    }

    public static synchronized ThirdLoginManager getInstance() {
        if (instance == null) {
            instance = new ThirdLoginManager();
        }
        return instance;
    }

    /**
     * Each provider has its own try block, so an exception from one does not skip the rest; the
     * failure is only logged.
     */
    public void init(Context act) {
        this.act = act;
        try {
            mFacebook = FacebookManager.getInstance();
            mFacebook.init(act);
        } catch (Exception e) {
            e.printStackTrace();
            EMALog.e("facebook loginManager is not exist,e:" + e.getMessage());
        }
        try {
            mGoogle = GooglePlusManager.getInstance();
            mGoogle.init(act);
        } catch (Exception e) {
            e.printStackTrace();
            EMALog.e("google loginManager is not exist,e:" + e.getMessage());
        }
        try {
            mTwitter = TwitterManager.getInstance();
            mTwitter.init(act);
        } catch (Exception e) {
            e.printStackTrace();
            EMALog.e("twitter loginManager is not exist,e:" + e.getMessage());
        }
    }

    /**
     * When EMAUtil.onCheck() returns true, or Google was not initialized, the call returns without
     * invoking the callback.
     */
    public void googleLogin(Activity activity, LoginThirdCallback callback) {
        if (EMAUtil.onCheck()) {
            return;
        }
        if (null != mGoogle)
            mGoogle.login(activity, callback);
    }

    public void facebookLogin(Activity activity, LoginThirdCallback callback) {
        if (EMAUtil.onCheck()) {
            return;
        }
        if (null != mFacebook)
            mFacebook.login(activity, callback);
    }

    public void twitterLogin(Activity activity, LoginThirdCallback callback) {
        if (EMAUtil.onCheck()) {
            return;
        }
        // Unlike the other two methods, any Throwable from the Twitter login is turned into an
        // onFilure call with the message appended.
        if (null != mTwitter)
            try {
                mTwitter.login(activity, callback);
            } catch (Throwable e) {
                callback.onFilure("Authorization failed:" + e.getLocalizedMessage());
            }
    }

    /**
     * Forwarded to every initialized provider, and each one receives the same request code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mFacebook != null)
            mFacebook.onActivityResult(requestCode, resultCode, data);
        if (mGoogle != null)
            mGoogle.onActivityResult(requestCode, resultCode, data);
        if (mTwitter != null)
            mTwitter.onActivityResult(requestCode, resultCode, data);
    }

    public void logout() {
        // Only Google is logged out. FirebaseApp.initializeApp returns null when no Firebase
        // options can be loaded, which skips the logout. It is not called at all when mGoogle is
        // null.
        if (mGoogle != null && FirebaseApp.initializeApp(act) != null)
            mGoogle.logout();
    }
}
