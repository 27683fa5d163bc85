// Stand-in for Google Sign-In (see README): no Google account screen or server is reached.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    /** The sign-in screen's intent; the stand-in has no such screen, so nothing answers it. */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public void signOut() {
        GoogleSignIn.lastAccount = null;
    }
}
