// Stand-in for the Facebook SDK's LoginResult (the served 5.15.3 doesn't fit AndroidX): the token of a granted login.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {

    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
