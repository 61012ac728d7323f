/*
 * Holds exactly two ShippingService objects in fixed, named fields. There is no map or list, so it
 * cannot carry any other entry.
 */
package com.belvovex.apimanager.response.ordersummarygetshipping;

/**
 * Data class for UnitsShippingServices
 */
public class UnitsShippingServices {

    /**
     * Either field is null until its setter runs, so callers must check before use.
     */
    public ShippingService shipping_service_39146200033;
    public ShippingService shipping_service_3939300075;

    public ShippingService getShipping_service_39146200033() {
        return shipping_service_39146200033;
    }

    public ShippingService getShipping_service_3939300075() {
        return shipping_service_3939300075;
    }

    public void setShipping_service_39146200033(ShippingService shipping_service_39146200033) {
        this.shipping_service_39146200033 = shipping_service_39146200033;
    }

    public void setShipping_service_3939300075(ShippingService shipping_service_3939300075) {
        this.shipping_service_3939300075 = shipping_service_3939300075;
    }
}
