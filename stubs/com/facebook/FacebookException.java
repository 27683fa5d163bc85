// Stand-in for the Facebook SDK (see README): no Facebook app, screen or server is reached.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
