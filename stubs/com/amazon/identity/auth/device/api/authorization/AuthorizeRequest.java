// Stand-in for the sign-in SDK's AuthorizeRequest (the sign-in SDK is not served): the scopes and grant an authorization asks for, and the context that gets the answer.
package com.amazon.identity.auth.device.api.authorization;

import com.amazon.identity.auth.device.api.workflow.RequestContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AuthorizeRequest {

    /**
     * This stub's GrantType has only ACCESS_TOKEN, while the public Login with Amazon SDK also
     * offers AUTHORIZATION_CODE for code grants.
     */
    public enum GrantType {
        ACCESS_TOKEN
    }

    private final RequestContext requestContext;
    private final List<ProfileScope> scopes;
    private final GrantType grantType;

    private AuthorizeRequest(Builder builder) {
        requestContext = builder.requestContext;
        scopes = builder.scopes;
        grantType = builder.grantType;
    }

    public RequestContext getRequestContext() {
        return requestContext;
    }

    public static class Builder {

        private final RequestContext requestContext;
        private final List<ProfileScope> scopes = new ArrayList<>();
        private GrantType grantType = GrantType.ACCESS_TOKEN;

        public Builder(RequestContext requestContext) {
            this.requestContext = requestContext;
        }

        public Builder addScopes(ProfileScope... scopes) {
            this.scopes.addAll(Arrays.asList(scopes));
            return this;
        }

        public Builder forGrantType(GrantType grantType) {
            this.grantType = grantType;
            return this;
        }

        public AuthorizeRequest build() {
            return new AuthorizeRequest(this);
        }
    }
}
