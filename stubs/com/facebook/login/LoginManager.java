// Stand-in for the Facebook SDK (see README): login opens no Facebook screen. The result that the
// game's onActivityResult hands on (request code REQUEST_CODE) carries the account as JSON under
// EXTRA_ACCOUNT (id, first_name and its other fields), in place of the one Facebook would return.
// Success reaches the FacebookCallback before the new Profile reaches the ProfileTrackers; a
// cancelled result gives onCancel, any other an error.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    public static final String EXTRA_ACCOUNT = "com.facebook.account";
    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Impl) callbackManager).registerCallback(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                onLoginResult(resultCode, data, callback);
            }
        });
    }

    private void onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
            return;
        }
        String account = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
        if (resultCode != Activity.RESULT_OK || account == null) {
            callback.onError(new FacebookException("no account in the login result"));
            return;
        }
        try {
            JSONObject user = new JSONObject(account);
            AccessToken token = new AccessToken(UUID.randomUUID().toString(), user);
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
            Profile.setCurrentProfile(new Profile(user.getString("id"), user.optString("first_name")));
        } catch (JSONException e) {
            callback.onError(new FacebookException(e.getMessage()));
        }
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    public void setDefaultAudience(DefaultAudience defaultAudience) {
    }

    public void setLoginBehavior(LoginBehavior loginBehavior) {
    }

    /** Opens no screen: the login goes on with the activity result. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
    }
}
