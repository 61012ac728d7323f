// Stand-in for the sign-in SDK's AuthCancellation (the sign-in SDK is not served): says why an authorization ended without a result.
package com.amazon.identity.auth.device.api.authorization;

public class AuthCancellation {

    private final String description;

    public AuthCancellation(String description) {
        this.description = description;
    }
}
