/*
 * Mutable holder extending BaseRequestLegacyObject for one-click order values: payment method,
 * customer and address ids, unit and warranty ids, a token reference, a save-card int, and two
 * separate security code fields. Each field is public and paired with a getter and setter that
 * copy it without checks or conversion.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

public class OneClickPlaceOrderRequestObject extends BaseRequestLegacyObject {

    public String payment_method;
    public String id_customer;
    public String id_customer_address;
    /**
     * CVC and card_security_code are independent fields with their own accessors; setting one
     * leaves the other untouched, so each must be set on its own.
     */
    public String CVC;
    public String card_security_code;
    /**
     * Primitive int: reads 0 until setSaveNewCreditCard or a direct write changes it.
     */
    public int save_new_credit_card;
    public String token_reference;
    public String id_unit;
    public String id_warranty;

    public String getCVC() {
        return CVC;
    }

    public String getCard_security_code() {
        return card_security_code;
    }

    /**
     * The camelCase accessors here map onto snake_case fields, e.g. getIdCustomer returns
     * id_customer.
     */
    public String getIdCustomer() {
        return id_customer;
    }

    public String getIdCustomerAddress() {
        return id_customer_address;
    }

    public String getIdUnit() {
        return id_unit;
    }

    public String getIdWarranty() {
        return id_warranty;
    }

    public String getPaymentMethod() {
        return payment_method;
    }

    public int getSaveNewCreditCard() {
        return save_new_credit_card;
    }

    public String getToken_reference() {
        return token_reference;
    }

    public void setCVC(String CVC) {
        this.CVC = CVC;
    }

    public void setCard_security_code(String card_security_code) {
        this.card_security_code = card_security_code;
    }

    public void setIdCustomer(String idCustomer) {
        this.id_customer = idCustomer;
    }

    public void setIdCustomerAddress(String idCustomerAddress) {
        this.id_customer_address = idCustomerAddress;
    }

    public void setIdUnit(String idUnit) {
        this.id_unit = idUnit;
    }

    public void setIdWarranty(String idWarranty) {
        this.id_warranty = idWarranty;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.payment_method = paymentMethod;
    }

    public void setSaveNewCreditCard(int saveNewCreditCard) {
        this.save_new_credit_card = saveNewCreditCard;
    }

    public void setToken_reference(String token_reference) {
        this.token_reference = token_reference;
    }
}
