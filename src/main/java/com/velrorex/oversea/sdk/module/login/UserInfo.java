package com.velrorex.oversea.sdk.module.login;

/**
 * The logged-in account and the access token that the server gave it.
 */
public class UserInfo {
    private final String account;
    private final String accessToken;

    public UserInfo(String account, String accessToken) {
        this.account = account;
        this.accessToken = accessToken;
    }

    public String getAccount() {
        return account;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
