package com.velrorex.oversea.sdk.module.login.newLogin.thirdLogin.facebook;

import com.velrorex.oversea.sdk.module.login.newLogin.thirdLogin.OAuthUser;

/**
 * A user that the Facebook login returned.
 */
public class FacebookUser extends OAuthUser {
}
