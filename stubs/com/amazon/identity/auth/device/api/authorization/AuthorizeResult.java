// Stand-in for the sign-in SDK's AuthorizeResult (the sign-in SDK is not served): the token and user of a granted authorization.
package com.amazon.identity.auth.device.api.authorization;

public class AuthorizeResult {

    private final String accessToken;
    private final User user;

    public AuthorizeResult(String accessToken, User user) {
        this.accessToken = accessToken;
        this.user = user;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public User getUser() {
        return user;
    }
}
