package com.velrorex.oversea.sdk.module.login.newLogin.thirdLogin;

/**
 * A user that a third-party login returned. type: 1 Facebook, 2 Google, 3 Twitter; token is the
 * provider's credentials as JSON.
 */
public class OAuthUser {
    private String showName;
    private String userId;
    private int type;
    private String token;

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
