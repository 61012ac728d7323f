/*
 * Carries the grant type, refresh token and scope on the V1 base request; grant_type has a setter
 * but no getter, while the other two have both.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

/**
 * OAuth refresh of the access token.
 */
public class RefreshTokenRequest extends BaseRequestV1Object {

    /**
     * No default is set here, so it stays null unless the caller sets it.
     */
    public String grant_type;
    public String refresh_token;
    public String scope;

    public void setGrant_type(String grant_type) {
        this.grant_type = grant_type;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }
}
