// Stand-in for the Facebook SDK (see README): no Facebook app, screen or server is reached.
package com.facebook;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void setAutoInitEnabled(boolean enabled) {
    }
}
