// Stand-in for the Facebook SDK (see README): no Facebook app, screen or server is reached.
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK, NATIVE_ONLY, WEB_ONLY
}
