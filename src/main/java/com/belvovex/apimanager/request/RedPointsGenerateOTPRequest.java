/*
 * Gathers the customer id, phone number and amount for an OTP request on the legacy base; amount
 * is kept as a String and each setter only assigns.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

/**
 * Legacy "GenerateVodafoneOTP" request.
 */
public class RedPointsGenerateOTPRequest extends BaseRequestLegacyObject {

    public String id_customer;
    public String msisdn;
    public String amount;

    public void setId_customer(String id_customer) {
        this.id_customer = id_customer;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
