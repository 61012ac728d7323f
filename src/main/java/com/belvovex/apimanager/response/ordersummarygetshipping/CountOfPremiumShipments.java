/*
 * Holds two string values about premium shipments, and nothing here parses or checks them.
 */
package com.belvovex.apimanager.response.ordersummarygetshipping;

/**
 * Data class for CountOfPremiumShipments
 */
public class CountOfPremiumShipments {
    public String count_of_premium_shipments;
    /**
     * The indices are kept as one string rather than a list, so splitting or parsing them is left
     * to the caller.
     */
    public String premium_shipping_services_Indices;

    public String getCount_of_premium_shipments() {
        return count_of_premium_shipments;
    }

    public String getPremium_shipping_services_Indices() {
        return premium_shipping_services_Indices;
    }

    public void setCount_of_premium_shipments(String count_of_premium_shipments) {
        this.count_of_premium_shipments = count_of_premium_shipments;
    }

    public void setPremium_shipping_services_Indices(String premium_shipping_services_Indices) {
        this.premium_shipping_services_Indices = premium_shipping_services_Indices;
    }
}
