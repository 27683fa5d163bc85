// Stand-in for Twitter Kit (see README): no Twitter app, screen or server is reached.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}
