// Stand-in for the Facebook SDK (see README): no Facebook app, screen or server is reached.
package com.facebook;

public enum HttpMethod {
    GET, POST, DELETE
}
