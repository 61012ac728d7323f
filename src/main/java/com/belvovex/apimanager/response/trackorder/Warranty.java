/*
 * Holds a warranty's label with its price both raw and formatted, as strings that are set
 * separately.
 */
package com.belvovex.apimanager.response.trackorder;

import java.io.Serializable;

/**
 * Warranty bought with an order unit.
 */
public class Warranty implements Serializable {
    public String label;
    /**
     * Nothing keeps price and priceFormatted in step.
     */
    public String price;
    public String priceFormatted;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceFormatted(String priceFormatted) {
        this.priceFormatted = priceFormatted;
    }
}
