/*
 * Holds the phone number, OTP and order-placement values as public String fields on the V1 base
 * request, the same set of fields QitafPlaceOrderRequest declares; setters assign without checks
 * and leave unset fields null.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

/**
 * Places an order paid with Vodafone red points on the payment callback.
 */
public class RedPointsOrderPlaceRequest extends BaseRequestV1Object {

    public String msisdn;
    public String otp;
    public String pm;
    public String type;
    public String result;
    public String ident;

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setPm(String pm) {
        this.pm = pm;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }
}
