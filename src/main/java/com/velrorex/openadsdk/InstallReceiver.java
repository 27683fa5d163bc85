/*
 * Broadcast receiver that hands every non-null intent it receives to Adjust's
 * AdjustReferrerReceiver for processing.
 */
package com.velrorex.openadsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.adjust.sdk.AdjustReferrerReceiver;

public class InstallReceiver extends BroadcastReceiver {
    public InstallReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            new AdjustReferrerReceiver().onReceive(context, intent);
        }
    }
}
