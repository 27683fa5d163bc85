// Stand-in for Twitter Kit (see README): no Twitter app, screen or server is reached.
package com.twitter.sdk.android.core;

import org.json.JSONObject;

public class TwitterSession {
    private final JSONObject account;

    public TwitterSession(JSONObject account) {
        this.account = account;
    }

    public long getUserId() {
        return account.optLong("user_id");
    }

    public String getUserName() {
        return account.optString("screen_name");
    }

    public String getAuthToken() {
        return account.optString("token");
    }

    public String getAuthSecret() {
        return account.optString("secret");
    }
}
