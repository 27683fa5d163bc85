// Stand-in for Twitter Kit (see README): no Twitter app, screen or server is reached.
package com.twitter.sdk.android.core;

public abstract class Callback<T> {
    public abstract void success(T result);

    public abstract void failure(TwitterException exception);
}
