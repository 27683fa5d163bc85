package com.velrorex.oversea.sdk.base;

import android.app.Activity;
import android.widget.Toast;

public class ToastHelper {

    /**
     * Shows the text on the activity's UI thread, so it may be called from any thread.
     */
    public static void toast(final Activity activity, final String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
