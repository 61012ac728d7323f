/*
 * Describes one warranty plan offered with a product: its fee as both a number and a ready-made
 * string, its texts and URL, its default and selected flags and its selling points. The only logic
 * is isExtendedWarranty, which judges the plan by the numeric fee alone.
 */
package com.belvovex.apimanager.response.listsubresponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A warranty plan that can be bought with an offer.
 */
public class ProductOfferWarranty implements Serializable {
    public String idWarranty;
    public double fee;
    /**
     * Stored apart from fee and never derived from it, so the two values can disagree.
     */
    public String feeFormatted;
    public String label;
    public String description;
    public String url;
    /**
     * Snake_case flags whose getters are named getIsDefault and getIsSelected; both default to
     * false.
     */
    public boolean is_default;
    public boolean is_selected;
    public ArrayList<String> sellingPoints;

    public String getIdWarranty() {
        return idWarranty;
    }

    public void setIdWarranty(String idWarranty) {
        this.idWarranty = idWarranty;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public String getFeeFormatted() {
        return feeFormatted;
    }

    public void setFeeFormatted(String feeFormatted) {
        this.feeFormatted = feeFormatted;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean getIsDefault() {
        return is_default;
    }

    public void setIs_default(boolean is_default) {
        this.is_default = is_default;
    }

    public boolean getIsSelected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }

    public ArrayList<String> getSellingPoints() {
        return sellingPoints;
    }

    public void setSellingPoints(ArrayList<String> sellingPoints) {
        this.sellingPoints = sellingPoints;
    }

    /**
     * A paid plan, on top of the warranty that comes with the item.
     */
    public boolean isExtendedWarranty() {
        // Any positive fee counts: a fee of 0.0 or below gives false, while 0.01 or 12.5 gives
        // true; the formatted fee string is not consulted.
        return fee > 0;
    }
}
