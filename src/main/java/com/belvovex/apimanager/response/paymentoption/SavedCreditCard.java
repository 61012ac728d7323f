/*
 * Holds a saved card's display data, its bin, payment type and a prohibited flag with an error
 * message, all readable and writable through accessors.
 */
package com.belvovex.apimanager.response.paymentoption;

import java.io.Serializable;

/**
 * A credit card the customer saved, as the payment options list it.
 */
public class SavedCreditCard implements Serializable {
    /**
     * Stored as given; nothing here masks or formats the number.
     */
    public String cardNo;
    public String brand;
    public String cardHolderName;
    /**
     * Month and year are strings, so a value such as "03" keeps its leading zero; parse them
     * before comparing them as numbers.
     */
    public String expiryDateMonth;
    public String expiryDateYear;
    public String binCard;
    public String paymentType;
    /**
     * Defaults to false, so a card is not marked prohibited unless the setter or the field sets
     * it.
     */
    public boolean prohibited_card;
    /**
     * A plain string beside the flag; nothing here ties it to prohibited_card being true.
     */
    public String binErrorMessage;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getExpiryDateMonth() {
        return expiryDateMonth;
    }

    public void setExpiryDateMonth(String expiryDateMonth) {
        this.expiryDateMonth = expiryDateMonth;
    }

    public String getExpiryDateYear() {
        return expiryDateYear;
    }

    public void setExpiryDateYear(String expiryDateYear) {
        this.expiryDateYear = expiryDateYear;
    }

    public String getBinCard() {
        return binCard;
    }

    public void setBinCard(String binCard) {
        this.binCard = binCard;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public boolean isProhibited_card() {
        return prohibited_card;
    }

    public void setProhibited_card(boolean prohibited_card) {
        this.prohibited_card = prohibited_card;
    }

    public String getBinErrorMessage() {
        return binErrorMessage;
    }

    public void setBinErrorMessage(String binErrorMessage) {
        this.binErrorMessage = binErrorMessage;
    }
}
