/*
 * Holds the email and source for one request, each stored unchanged by its setter. Either one
 * stays null if it is not set.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

/**
 * Legacy "ForgetPassword" request.
 */
public class ForgotPasswordRequestObject extends BaseRequestLegacyObject {

    public String email;
    public String source;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
