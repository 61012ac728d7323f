/*
 * Holds the card number and brand of a payment as strings, with setters and no getters.
 */
package com.belvovex.apimanager.response.trackorder;

import java.io.Serializable;

/**
 * The card an order was paid with.
 */
public class PaymentInformation implements Serializable {
    public String cardnumber;
    public String cardbrand;

    public void setCardnumber(String cardnumber) {
        this.cardnumber = cardnumber;
    }

    public void setCardbrand(String cardbrand) {
        this.cardbrand = cardbrand;
    }
}
