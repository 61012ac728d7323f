/*
 * Carries a verification code, a customer address id and a secret token for a V1 request. Each is
 * a public string whose getter and setter pass the value through unchanged, so callers may also
 * set the fields directly.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class VerifyAddressPhoneRequestObject extends BaseRequestV1Object {
    public String code;               //String
    public String id_customer_address;         //String
    public String secret_token;         //String


    public String getCode() {
        return code;
    }

    public String getIdCustomerAddress() {
        return id_customer_address;
    }

    public String getSecretToken() {
        return secret_token;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIdCustomerAddress(String id_customer_address) {
        this.id_customer_address = id_customer_address;
    }

    public void setSecretToken(String secret_token) {
        this.secret_token = secret_token;
    }



}
