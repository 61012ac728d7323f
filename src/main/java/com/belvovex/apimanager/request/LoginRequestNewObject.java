/*
 * Holds the sign-in values, each stored unchanged by its setter. Nothing here checks that type
 * agrees with which of password, amazon_token or fb_token is filled.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

/**
 * V1 sign-in (xauth) with a password, an Amazon token or a Facebook token. isPrepare selects the
 * "/prepare" step of the call.
 */
public class LoginRequestNewObject extends BaseRequestV1Object {

    public String type;
    public String username;
    public String password;
    public String scope;
    public String verification_token;
    public String amazon_token;
    public String fb_token;
    /**
     * This is a boxed Boolean, so it is null before setPrepare is called. Because setPrepare takes
     * a primitive boolean, the field is never null again once it has been called.
     */
    public Boolean prepare;

    public void setType(String type) {
        this.type = type;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setVerification_token(String verification_token) {
        this.verification_token = verification_token;
    }

    public void setAmazonToken(String amazon_token) {
        this.amazon_token = amazon_token;
    }

    public void setFbToken(String fb_token) {
        this.fb_token = fb_token;
    }

    /**
     * Boolean.TRUE.equals treats null as false, so an unset prepare reads as false here, with no
     * NullPointerException from unboxing.
     */
    public boolean isPrepare() {
        return Boolean.TRUE.equals(prepare);
    }

    public void setPrepare(boolean prepare) {
        this.prepare = prepare;
    }
}
