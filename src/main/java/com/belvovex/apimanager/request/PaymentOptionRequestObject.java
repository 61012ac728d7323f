/*
 * Holds the values of a payment-method lookup as public fields carried on the legacy base request;
 * each setter only assigns its field, with no checks or defaults.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

/**
 * Legacy "GetPaymentMethods" request.
 */
public class PaymentOptionRequestObject extends BaseRequestLegacyObject {

    public String id_customer;
    public String product;
    public String version;
    public Integer include_valu;

    public void setId_customer(String id_customer) {
        this.id_customer = id_customer;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Camel-case name, but it writes include_valu; the boxed Integer stays null until set.
     */
    public void setIncludeValu(Integer include_valu) {
        this.include_valu = include_valu;
    }
}
