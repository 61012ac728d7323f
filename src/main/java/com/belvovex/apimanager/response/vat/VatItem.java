/*
 * Holds four strings describing a VAT detail entry: a label, a link, a page title and a message.
 * Getters return the stored values, and each setter returns the same instance so several can be
 * set in one chained expression.
 */
package com.belvovex.apimanager.response.vat;

import java.io.Serializable;

public class VatItem implements Serializable {
    public String vatDetailsLabel;
    public String vatDetailsLink;
    public String vatDetailsPageTitle;
    public String vatMessage;

    public String getVatDetailsLabel() {
        return vatDetailsLabel;
    }

    public String getVatDetailsLink() {
        return vatDetailsLink;
    }

    public String getVatDetailsPageTitle() {
        return vatDetailsPageTitle;
    }

    public String getVatMessage() {
        return vatMessage;
    }

    /**
     * Returns this. For example, new VatItem().setVatDetailsLabel(a).setVatMessage(b) fills two
     * fields and yields that one object.
     */
    public VatItem setVatDetailsLabel(String vatDetailsLabel) {
        this.vatDetailsLabel = vatDetailsLabel;
        return this;
    }

    public VatItem setVatDetailsLink(String vatDetailsLink) {
        this.vatDetailsLink = vatDetailsLink;
        return this;
    }

    public VatItem setVatDetailsPageTitle(String vatDetailsPageTitle) {
        this.vatDetailsPageTitle = vatDetailsPageTitle;
        return this;
    }

    public VatItem setVatMessage(String vatMessage) {
        this.vatMessage = vatMessage;
        return this;
    }
}
