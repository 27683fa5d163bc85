/*
 * Wraps Google sign-in with one shared instance. init builds the client, and login keeps the
 * callback and opens the sign-in screen. The host activity must pass its results into
 * onActivityResult, which turns the account into an OAuthUser or reports failure. init has to run
 * before login or logout, because both use the client it makes.
 */
package com.velrorex.oversea.sdk.module.login.newLogin.thirdLogin.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.velrorex.oversea.sdk.base.EMALog;
import com.velrorex.oversea.sdk.module.login.newLogin.thirdLogin.LoginThirdCallback;
import com.velrorex.oversea.sdk.module.login.newLogin.thirdLogin.OAuthUser;

import org.json.JSONObject;

/**
 * Google login: login starts the sign-in screen, and its result, handed on through
 * onActivityResult, reports the user.
 */
public class GooglePlusManager {
    /**
     * Tags the sign-in intent. onActivityResult ignores results that carry any other request code.
     */
    public static final int RC_SIGN_IN = 9001;
    private static GooglePlusManager sGooglePlusManager;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Set by the latest login call, which replaces the one before it, so only the newest caller
     * hears the result.
     */
    private LoginThirdCallback mCallback;

    public static synchronized GooglePlusManager getInstance() {
        if (sGooglePlusManager == null) {
            sGooglePlusManager = new GooglePlusManager();
        }
        return sGooglePlusManager;
    }

    public void init(Context activity) {
        // Built with the standard options for the basic profile and id.
        mGoogleSignInClient = GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_SIGN_IN);
        EMALog.i("GoogleSignIn init end!");
    }

    public void login(Activity activity, LoginThirdCallback callback) {
        this.mCallback = callback;
        activity.startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other requests pass through here too, and with no pending login there is
        // nobody to tell.
        if (requestCode != RC_SIGN_IN || mCallback == null) {
            return;
        }
        try {
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data);
            OAuthUser oAuthUser = new OAuthUser();
            oAuthUser.setShowName(account.getDisplayName());
            oAuthUser.setUserId(account.getId());
            oAuthUser.setType(2);
            // JSONObject.put with a null value removes the key, so a missing id token gives "{}"
            // and not a null entry.
            oAuthUser.setToken(new JSONObject().put("token", account.getIdToken()).toString());
            mCallback.onSuccess(oAuthUser);
        } catch (ApiException e) {
            // The status code goes only to the log, and the callback gets the message text.
            EMALog.w("google signIn failed:" + e.getStatusCode());
            mCallback.onFilure("Authorization failed:" + e.getLocalizedMessage());
        } catch (Exception e) {
            // Any other error, such as a JSONException while building the token, is reported with
            // the same failure prefix.
            mCallback.onFilure("Authorization failed:" + e.getLocalizedMessage());
        }
    }

    public void logout() {
        // Signs the app out of the Google account. The returned task is not awaited.
        mGoogleSignInClient.signOut();
    }
}
