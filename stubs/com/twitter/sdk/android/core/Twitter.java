// Stand-in for Twitter Kit (see README): no Twitter app, screen or server is reached.
package com.twitter.sdk.android.core;

import android.content.Context;

public final class Twitter {
    private static boolean initialized = false;

    private Twitter() {
    }

    public static synchronized void initialize(Context context) {
        initialized = true;
    }

    /** Throws as Twitter Kit does when it is used before initialize. */
    public static synchronized void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Must initialize Twitter before using getInstance()");
        }
    }
}
