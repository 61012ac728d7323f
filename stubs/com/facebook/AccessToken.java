// Stand-in for the Facebook SDK's AccessToken (the served 5.15.3 doesn't fit AndroidX): the token a granted login carries, and whose user it is.
package com.facebook;

public class AccessToken {

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
