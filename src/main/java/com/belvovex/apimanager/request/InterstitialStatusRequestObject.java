package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

/**
 * Interstitial status of an email address, with the sign-in token when the email changed.
 */
public class InterstitialStatusRequestObject extends BaseRequestV1Object {

    public String email;
    public String atz_token;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAtz_token() {
        return atz_token;
    }

    public void setAtz_token(String atz_token) {
        this.atz_token = atz_token;
    }
}
