/*
 * Gathers the order summary's shipping problems: an overall flag and message, a list of offer
 * strings and a list of ShipmentError entries, each pairing a message with the offers it concerns.
 */
package com.belvovex.apimanager.response.newordersummaryshipping;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Shipping errors of the order summary.
 */
public class NewShippingError implements Serializable {
    /**
     * Set separately from the lists, so it can be false while shipmentErrors is non-empty; callers
     * should check both.
     */
    public boolean hasError;
    public String message;
    public ArrayList<String> offers;
    public ArrayList<ShipmentError> shipmentErrors;

    public boolean isHasError() {
        return hasError;
    }

    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOffers(ArrayList<String> offers) {
        this.offers = offers;
    }

    public ArrayList<ShipmentError> getShipmentErrors() {
        return shipmentErrors;
    }

    public void setShipmentErrors(ArrayList<ShipmentError> shipmentErrors) {
        this.shipmentErrors = shipmentErrors;
    }
}
