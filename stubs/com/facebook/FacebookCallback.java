// Stand-in for the Facebook SDK (see README): no Facebook app, screen or server is reached.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
