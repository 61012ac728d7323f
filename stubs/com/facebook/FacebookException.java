// Stand-in for the Facebook SDK's FacebookException (the served 5.15.3 doesn't fit AndroidX): the error a login answers with.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
