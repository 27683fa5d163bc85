// Stand-in for Google Sign-In (see README): no Google account screen or server is reached. The
// sign-in result that the game's onActivityResult hands on carries the account as JSON (id,
// displayName, idToken) under EXTRA_ACCOUNT, in place of the one Google would return; a result
// without it is a cancelled sign-in.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

public final class GoogleSignIn {
    public static final String EXTRA_ACCOUNT = "com.google.android.gms.auth.account";
    public static final int SIGN_IN_CANCELLED = 12501;
    public static final int SIGN_IN_FAILED = 12500;
    static GoogleSignInAccount lastAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    public static GoogleSignInAccount getSignedInAccountFromIntent(Intent data) throws ApiException {
        String account = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
        if (account == null) {
            throw new ApiException(SIGN_IN_CANCELLED, "sign-in cancelled");
        }
        try {
            lastAccount = new GoogleSignInAccount(new JSONObject(account));
            return lastAccount;
        } catch (JSONException e) {
            throw new ApiException(SIGN_IN_FAILED, e.getMessage());
        }
    }
}
