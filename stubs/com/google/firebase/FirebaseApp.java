// Stand-in for Firebase (see README): no Firebase server is reached.
// The app counts as configured when it has a non-empty google_app_id string resource.
package com.google.firebase;

import android.content.Context;
import android.text.TextUtils;

public class FirebaseApp {
    private final String applicationId;

    private FirebaseApp(String applicationId) {
        this.applicationId = applicationId;
    }

    /** Returns null when the app has no Firebase configuration. */
    public static FirebaseApp initializeApp(Context context) {
        int id = context.getResources().getIdentifier("google_app_id", "string", context.getPackageName());
        String applicationId = id == 0 ? "" : context.getString(id);
        return TextUtils.isEmpty(applicationId) ? null : new FirebaseApp(applicationId);
    }

    @Override
    public String toString() {
        return "FirebaseApp " + applicationId;
    }
}
