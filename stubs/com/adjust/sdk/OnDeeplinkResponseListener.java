// Stand-in for the Adjust SDK (see README): nothing is sent; what Adjust would send is written to
// android.util.Log under the tag "Adjust".
package com.adjust.sdk;

import android.net.Uri;

public interface OnDeeplinkResponseListener {
    boolean launchReceivedDeeplink(Uri deeplink);
}
