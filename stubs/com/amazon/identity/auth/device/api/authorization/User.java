// Stand-in for the sign-in SDK's User (the sign-in SDK is not served): the profile that an authorization grants.
package com.amazon.identity.auth.device.api.authorization;

public class User {

    private final String userEmail;

    public User(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserEmail() {
        return userEmail;
    }
}
