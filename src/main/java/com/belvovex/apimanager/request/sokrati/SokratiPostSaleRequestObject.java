package com.belvovex.apimanager.request.sokrati;

/**
 * Tracking of a sale (lead) after an order is placed.
 */
public class SokratiPostSaleRequestObject extends SokratiCartRequestObject {

    public String sales;
    public String item_identifier;

    public void setSales(String sales) {
        this.sales = sales;
    }

    public void setItem_identifier(String item_identifier) {
        this.item_identifier = item_identifier;
    }
}
