/*
 * Holds one campaign item with its label, offer id and price, available quantity, cart state and
 * large image list; it has only getters, so values are set by assigning the public fields.
 */
package com.belvovex.apimanager.response.campaignitems;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An item of a deal-of-the-day fashion campaign.
 */
public class CampaignItems implements Serializable {
    public String label;
    public String offer_id;
    /**
     * A double, so fractional prices carry floating-point rounding.
     */
    public double offer_price;
    public int availableQuantity;
    public int cartState;
    public ArrayList<String> largeImages;

    public String getLabel() {
        return label;
    }

    public String getOffer_id() {
        return offer_id;
    }

    public double getOffer_price() {
        return offer_price;
    }

    public int getAvailableQuantity() {
        return availableQuantity;
    }

    public int getCartState() {
        return cartState;
    }

    /**
     * Returns the list itself, not a copy; null if never assigned.
     */
    public ArrayList<String> getLargeImages() {
        return largeImages;
    }
}
