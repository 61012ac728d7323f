/*
 * Holds the alert's plain text, an HTML text and two colour strings for text and background, as
 * public fields with pass-through accessors.
 */
package com.belvovex.apimanager.response.ordersummarygetshipping;

import java.io.Serializable;

/**
 * Alert shown on top of the order summary.
 */
public class CheckoutAlert implements Serializable {
    public String text;
    public String htmlText;
    public String textColor;
    /**
     * Colours are kept as raw strings, and turning them into colour values, including handling
     * null or badly formed ones, is left to callers.
     */
    public String backgroundColor;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setHtmlText(String htmlText) {
        this.htmlText = htmlText;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
