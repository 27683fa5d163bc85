// Stand-in for the Adjust SDK (see README): nothing is sent; what Adjust would send is written to
// android.util.Log under the tag "Adjust".
package com.adjust.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AdjustReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(Adjust.TAG, "install referrer " + intent.getStringExtra("referrer"));
    }
}
