/*
 * Pairs one error message with the offer strings it applies to; the list is stored and returned as
 * the same reference and is null until set.
 */
package com.belvovex.apimanager.response.newordersummaryshipping;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A shipping error of some offers of a shipment.
 */
public class ShipmentError implements Serializable {
    public String message;
    public ArrayList<String> offers;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<String> getOffers() {
        return offers;
    }

    public void setOffers(ArrayList<String> offers) {
        this.offers = offers;
    }
}
