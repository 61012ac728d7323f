// Stand-in for the sign-in SDK's AuthError (the sign-in SDK is not served): the error an authorization answers with.
package com.amazon.identity.auth.device;

public class AuthError extends Exception {

    public AuthError(String message) {
        super(message);
    }
}
