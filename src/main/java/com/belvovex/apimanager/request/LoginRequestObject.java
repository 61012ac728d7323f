/*
 * Holds an email and a password, each stored unchanged by its setter with no checks. Either one
 * stays null until it is set.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

/**
 * Legacy "LoginCustomer" request.
 */
public class LoginRequestObject extends BaseRequestLegacyObject {

    public String email;
    public String password;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
