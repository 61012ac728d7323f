/*
 * Holds a shipping rate and a delivery time as text, plus a pickup availability flag, with plain
 * accessors.
 */
package com.belvovex.apimanager.response.newordersummaryshipping;

public class Pickup {

    public String shippingRate;
    public String deliveryTime;
    /**
     * Defaults to false, so an instance whose flag was never set reports pickup as unavailable;
     * the bean property name is pickupAvailable.
     */
    public boolean isPickupAvailable;

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getShippingRate() {
        return shippingRate;
    }

    public boolean isPickupAvailable() {
        return isPickupAvailable;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public void setPickupAvailable(boolean pickupAvailable) {
        isPickupAvailable = pickupAvailable;
    }

    public void setShippingRate(String shippingRate) {
        this.shippingRate = shippingRate;
    }
}
