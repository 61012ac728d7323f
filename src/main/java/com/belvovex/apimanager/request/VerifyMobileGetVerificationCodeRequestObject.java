/*
 * Gathers the customer id, address id, phone and type for a verification-code request on the
 * legacy base; each setter only assigns.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

/**
 * Legacy "CustomerVerificationGenerateCode" request for an address phone.
 */
public class VerifyMobileGetVerificationCodeRequestObject extends BaseRequestLegacyObject {

    /**
     * The customer id is a primitive int, so it defaults to 0 when unset, while the address id is
     * a String that defaults to null.
     */
    public int id_customer;
    public String id_customer_address;
    public String phone;
    public String type;

    public void setId_customer(int id_customer) {
        this.id_customer = id_customer;
    }

    public void setId_customer_address(String id_customer_address) {
        this.id_customer_address = id_customer_address;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(String type) {
        this.type = type;
    }
}
