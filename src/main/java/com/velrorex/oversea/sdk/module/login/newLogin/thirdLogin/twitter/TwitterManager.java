/*
 * Wraps Twitter login with one shared instance. init starts the Twitter kit, and login creates an
 * auth client and starts authorization with a callback. The host activity must pass its results to
 * onActivityResult, which forwards them to that client so its callback can fire. On success the
 * session becomes an OAuthUser of type 3 whose token field holds JSON, and on any failure the
 * caller gets a message. init must run before login.
 */
package com.velrorex.oversea.sdk.module.login.newLogin.thirdLogin.twitter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.velrorex.oversea.sdk.base.EMALog;
import com.velrorex.oversea.sdk.module.login.newLogin.thirdLogin.LoginThirdCallback;
import com.velrorex.oversea.sdk.module.login.newLogin.thirdLogin.OAuthUser;

import org.json.JSONObject;

/**
 * Twitter login: login starts the authorization, and its result, handed on through
 * onActivityResult, reports the session's user.
 */
public class TwitterManager {
    private static TwitterManager sTwitterManager;
    /**
     * Replaced by each login, so activity results reach only the client of the latest login.
     */
    private TwitterAuthClient mAuthClient;

    public static synchronized TwitterManager getInstance() {
        if (sTwitterManager == null) {
            sTwitterManager = new TwitterManager();
        }
        return sTwitterManager;
    }

    public void init(Context activity) {
        Twitter.initialize(activity);
        EMALog.i("Twitter init end!");
    }

    public void login(Activity activity, final LoginThirdCallback callback) {
        mAuthClient = new TwitterAuthClient();
        // The callback runs later, when authorization completes, and not inside this call.
        mAuthClient.authorize(activity, new Callback<TwitterSession>() {
            @Override
            public void success(TwitterSession session) {
                try {
                    OAuthUser oAuthUser = new OAuthUser();
                    oAuthUser.setShowName(session.getUserName());
                    // The numeric user id is stored as its decimal text, so 12345 becomes "12345".
                    oAuthUser.setUserId(String.valueOf(session.getUserId()));
                    oAuthUser.setType(3);
                    oAuthUser.setToken(new JSONObject().put("token", session.getAuthToken())
                            .put("secret", session.getAuthSecret()).toString());
                    callback.onSuccess(oAuthUser);
                } catch (Exception e) {
                    // An exception while building the user is reported as a failure and does not
                    // escape the callback.
                    callback.onFilure("Authorization failed:" + e.getLocalizedMessage());
                }
            }

            @Override
            public void failure(TwitterException exception) {
                // Any failure the Twitter kit reports reaches the caller as one message with the
                // same prefix as the other errors.
                callback.onFilure("Authorization failed:" + exception.getLocalizedMessage());
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Before the first login there is no client, so results that arrive then are ignored.
        if (mAuthClient != null) {
            mAuthClient.onActivityResult(requestCode, resultCode, data);
        }
    }
}
