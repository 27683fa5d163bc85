// Stand-in for Google Sign-In (see README): no Google account screen or server is reached.
package com.google.android.gms.auth.api.signin;

import org.json.JSONObject;

public class GoogleSignInAccount {
    private final JSONObject account;

    GoogleSignInAccount(JSONObject account) {
        this.account = account;
    }

    public String getId() {
        return account.optString("id");
    }

    public String getDisplayName() {
        return account.optString("displayName");
    }

    public String getIdToken() {
        return account.optString("idToken");
    }
}
