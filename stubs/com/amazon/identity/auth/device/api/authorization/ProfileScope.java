// Stand-in for the sign-in SDK's ProfileScope (the sign-in SDK is not served): a profile field that an authorization asks for.
package com.amazon.identity.auth.device.api.authorization;

public class ProfileScope {

    private final String name;

    private ProfileScope(String name) {
        this.name = name;
    }

    public static ProfileScope profile() {
        return new ProfileScope("profile");
    }

    public static ProfileScope postalCode() {
        return new ProfileScope("postal_code");
    }
}
