/*
 * Request payload for checking an OTP, carrying the OTP text and a customer id on top of the base
 * V1 request fields.
 */
package com.belvovex.apimanager.request.valuotp;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class ValUVerifyOTPRequestObject extends BaseRequestV1Object {
    
    public String otp;
    /**
     * The field keeps the underscore in its name, but its accessors are getCustomerId and
     * setCustomerId.
     */
    public String customer_id;

    public String getCustomerId() {
        return customer_id;
    }

    public void setCustomerId(String customerId) {
        this.customer_id = customerId;
    }

    public String getOTP() {
        return otp;
    }

    public void setOTP(String otp) {
        this.otp = otp;
    }
}
