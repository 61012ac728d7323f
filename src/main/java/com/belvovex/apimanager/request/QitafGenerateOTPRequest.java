/*
 * Gathers the customer id, phone number (msisdn) and product for an OTP request on the legacy
 * base; each setter only assigns, so unset fields stay null.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

/**
 * Legacy "GenerateOTP" request of the Qitaf points payment.
 */
public class QitafGenerateOTPRequest extends BaseRequestLegacyObject {

    public String id_customer;
    public String msisdn;
    public String product;

    public void setId_customer(String id_customer) {
        this.id_customer = id_customer;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setProduct(String product) {
        this.product = product;
    }
}
