// Stand-in for the Facebook SDK (see README): no Facebook app, screen or server is reached.
package com.facebook.login;

public enum DefaultAudience {
    NONE, ONLY_ME, FRIENDS, EVERYONE
}
