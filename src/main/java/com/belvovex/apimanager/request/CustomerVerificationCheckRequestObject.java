/*
 * Holds the code, phone and type for one check, and every setter stores its argument unchanged.
 * The code's setter is setVerificationCode, while the field it writes is verification_code.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

/**
 * Legacy "CustomerVerificationCheck": the SMS code the customer typed for a phone number.
 */
public class CustomerVerificationCheckRequestObject extends BaseRequestLegacyObject {

    public String verification_code;
    public String phone;
    public String type;

    public void setVerificationCode(String verification_code) {
        this.verification_code = verification_code;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(String type) {
        this.type = type;
    }
}
