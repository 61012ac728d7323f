/*
 * Holds the customer id, email, action and resend flag on the V1 base request, each with a plain
 * getter and setter that read or write the public field directly.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

/**
 * Sends the email verification again; the customer id goes in the path.
 */
public class ResendVerificationRequestObject extends BaseRequestV1Object {

    public String customerId;
    public String email;
    public String action;
    /**
     * A primitive boolean, so it is false unless set to true; its getter takes the is-prefix form,
     * isIs_resend.
     */
    public boolean is_resend;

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

    public boolean isIs_resend() {
        return is_resend;
    }

    public void setIs_resend(boolean is_resend) {
        this.is_resend = is_resend;
    }
}
