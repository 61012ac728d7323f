/*
 * Serializable holder for a deposit amount plus its display text, message and read-more link,
 * title and message. Its fields are public and are also reached through plain getters and setters.
 */
package com.belvovex.apimanager.response.Product;

import com.belvovex.apimanager.utils.ApiManagerUtils;

import java.io.Serializable;

public class ImportFeedDeposit implements Serializable {
    /**
     * All five strings are null and value is 0.0 until they are set. No setter keeps
     * formattedValue in step with value.
     */
    public String formattedValue,message,readMoreLink,readMoreMessage,readMorePageTitle;
    public double value;

    public String getFormattedValue() {
        return formattedValue;
    }

    public String getMessage() {
        return message;
    }

    public String getReadMoreLink() {
        return readMoreLink;
    }

    public String getReadMoreMessage() {
        return readMoreMessage;
    }

    public String getReadMorePageTitle() {
        return readMorePageTitle;
    }

    public double getValue() {
        return value;
    }

    /**
     * Returns value after passing it through ApiManagerUtils.getUnFormattedPriceAccToCBTCountry,
     * while getValue returns the stored number unchanged. Callers pick one of the two, and the
     * stored value is never modified here.
     */
    public double getValueAccordCountry() {
        return ApiManagerUtils.getUnFormattedPriceAccToCBTCountry(value);
    }

    public void setFormattedValue(String formattedValue) {
        this.formattedValue = formattedValue;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setReadMoreLink(String readMoreLink) {
        this.readMoreLink = readMoreLink;
    }

    public void setReadMoreMessage(String readMoreMessage) {
        this.readMoreMessage = readMoreMessage;
    }

    public void setReadMorePageTitle(String readMorePageTitle) {
        this.readMorePageTitle = readMorePageTitle;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
