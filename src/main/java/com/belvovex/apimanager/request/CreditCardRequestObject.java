/*
 * Collects the string inputs for a credit card request on a legacy base request: payment method,
 * product, response type, bin_card, serialized parameters and customer id.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

public class CreditCardRequestObject extends BaseRequestLegacyObject {

    public String payment_method;
    public String product;
    public String response_type;
    /**
     * Held as a String, so leading zeros in the value are kept, and nothing here checks its length
     * or that it is all digits.
     */
    public String bin_card;
    /**
     * Holds an already-serialized string; the class neither builds nor parses it, only stores it
     * as given.
     */
    public String serialized_params;
    public String id_customer;

    public String getPayment_method() {
        return payment_method;
    }

    public String getProduct() {
        return product;
    }

    public String getResponse_type() {
        return response_type;
    }

    public String getBin_card() {
        return bin_card;
    }

    public String getSerialized_params() {
        return serialized_params;
    }

    public String getId_customer() {
        return id_customer;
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

    public void setBin_card(String bin_card) {
        this.bin_card = bin_card;
    }

    public void setSerialized_params(String serialized_params) {
        this.serialized_params = serialized_params;
    }

    public void setId_customer(String id_customer) {
        this.id_customer = id_customer;
    }
}
