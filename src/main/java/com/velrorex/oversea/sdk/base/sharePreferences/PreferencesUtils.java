package com.velrorex.oversea.sdk.base.sharePreferences;

import android.content.Context;

/**
 * String values kept in the app's private SharedPreferences files.
 */
public class PreferencesUtils {

    public static void savePreferences(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * "" when nothing is stored under key.
     */
    public static String readFromPreferences(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }
}
