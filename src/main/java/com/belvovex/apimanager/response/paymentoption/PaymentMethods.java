/*
 * Groups the available payment options: credit card as a structured CreditCard object and the
 * other options as plain strings, each public and exposed through simple accessors with no checks.
 */
package com.belvovex.apimanager.response.paymentoption;

public class PaymentMethods {
    public String cashu_registeredusers;
    /**
     * Null until set; holds the object reference passed in, not a copy.
     */
    public CreditCard creditCard;
    public String payeasy;
    public String paypal;

    public String getCashu_registeredusers() {
        return cashu_registeredusers;
    }

    public CreditCard getCreditCard() {
        return creditCard;
    }

    public String getPayeasy() {
        return payeasy;
    }

    public String getPaypal() {
        return paypal;
    }

    public void setCashu_registeredusers(String cashu_registeredusers) {
        this.cashu_registeredusers = cashu_registeredusers;
    }

    public void setCreditCard(CreditCard creditCard) {
        this.creditCard = creditCard;
    }

    public void setPayeasy(String payeasy) {
        this.payeasy = payeasy;
    }

    public void setPaypal(String paypal) {
        this.paypal = paypal;
    }
}
