package com.velrorex.oversea.sdk.module.login.newLogin.thirdLogin;

/**
 * The outcome of a third-party login.
 */
public interface LoginThirdCallback {
    void onSuccess(OAuthUser user);

    void onFilure(String msg);
}
