/*
 * Holds the customer id, email, action and the code to check on the V1 base request, each with a
 * getter and setter that read or write the public field directly.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

/**
 * Checks an email verification code; the customer id goes in the path.
 */
public class VerifyCodeRequestObject extends BaseRequestV1Object {

    public String customerId;
    public String email;
    public String action;
    /**
     * The code is a String, so leading zeros in a code such as "0042" are kept.
     */
    public String code;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
