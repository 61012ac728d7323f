/*
 * Holds the card and payment-page values for one form post. The class has getters but no setters,
 * so callers write the public fields directly and read them back through the getters. The getters
 * return the fields unchanged and return null for any field left unset.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

/**
 * Card form posted by CreditCardWebService to the payment page at submitUrl. The fields are public
 * and are filled directly.
 */
public class CreditCardWebRequestObject extends BaseRequestLegacyObject {

    public String submitUrl;
    public String acceptUrl;
    public String exceptionUrl;
    public String pspid;
    public String alias;
    public String shasign;
    public String cardNo;
    public String cardHolderName;
    /**
     * The month and year getters return the fields exactly as stored; no padding, range check or
     * expiry validation happens in this class.
     */
    public String cardExpriryMonth;
    public String cardExpiryYear;
    public String cvv;

    public String getSubmitUrl() {
        return submitUrl;
    }

    public String getAcceptUrl() {
        return acceptUrl;
    }

    public String getExceptionUrl() {
        return exceptionUrl;
    }

    public String getPspid() {
        return pspid;
    }

    public String getAlias() {
        return alias;
    }

    public String getShasign() {
        return shasign;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getCardExpriryMonth() {
        return cardExpriryMonth;
    }

    public String getCardExpiryYear() {
        return cardExpiryYear;
    }

    public String getCvv() {
        return cvv;
    }
}
