// Stand-in for Twitter Kit (see README): authorize opens no screen. The result that the game's
// onActivityResult hands on (request code REQUEST_CODE) carries the account as JSON (user_id,
// screen_name, token, secret) under EXTRA_ACCOUNT, in place of the one Twitter would return; a
// result without it fails the authorization.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import org.json.JSONException;
import org.json.JSONObject;

public class TwitterAuthClient {
    public static final int REQUEST_CODE = 140;
    public static final String EXTRA_ACCOUNT = "com.twitter.account";
    private Callback<TwitterSession> callback;

    public TwitterAuthClient() {
        Twitter.checkInitialized();
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        this.callback = callback;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        Callback<TwitterSession> pending = callback;
        callback = null;
        String account = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
        if (resultCode != Activity.RESULT_OK || account == null) {
            pending.failure(new TwitterException("Authorize failed."));
            return;
        }
        try {
            pending.success(new TwitterSession(new JSONObject(account)));
        } catch (JSONException e) {
            pending.failure(new TwitterException(e.getMessage()));
        }
    }
}
