/*
 * Three text fields set by plain setters with no checks. The customer id is held as a String here
 * rather than a number, so whatever text the caller passes is kept as is.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

/**
 * Legacy "PreparePaymentMethod" request for cash on delivery.
 */
public class CodRequestObject extends BaseRequestLegacyObject {

    public String id_customer;
    public String product;
    public String payment_method;

    public void setId_customer(String id_customer) {
        this.id_customer = id_customer;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }
}
