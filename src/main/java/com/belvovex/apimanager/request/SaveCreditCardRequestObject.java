/*
 * Mutable holder extending BaseRequestLegacyObject for the same five String values as
 * PayPalRequestObject: id_customer, serialized_params, product, payment_method and response_type.
 * Each is public, null until set, and has a getter and setter that pass the value through, so any
 * encoding of serialized_params must be done by the caller.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

public class SaveCreditCardRequestObject extends BaseRequestLegacyObject {

    public String id_customer;

    public String serialized_params;

    public String product;

    public String payment_method;

    public String response_type;

    public String getId_customer() {
        return id_customer;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public String getProduct() {
        return product;
    }

    public String getResponse_type() {
        return response_type;
    }

    public String getSerialized_params() {
        return serialized_params;
    }

    public void setId_customer(String id_customer) {
        this.id_customer = id_customer;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setResponse_type(String response_type) {
        this.response_type = response_type;
    }

    public void setSerialized_params(String serialized_params) {
        this.serialized_params = serialized_params;
    }
}
