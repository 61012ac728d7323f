/*
 * Holds one shared string, the selected shipping tracking data of an order, in a lazily created
 * static instance, so any caller going through getInstance reads the last value set.
 */
package com.belvovex.app.mobileutils;

public class TrackingDataSingleton {

    public String orderSelectedShippingTrackingData;
    public static TrackingDataSingleton trackingDataSingleton;


    public static TrackingDataSingleton getInstance() {
        if (trackingDataSingleton == null) {
            trackingDataSingleton = new TrackingDataSingleton();
        }
        return trackingDataSingleton;
    }

    public String getOrderSelectedShippingTrackingData() {
        return orderSelectedShippingTrackingData;
    }

    public void setOrderSelectedShippingTrackingData(String orderSelectedShippingTrackingData) {
        this.orderSelectedShippingTrackingData = orderSelectedShippingTrackingData;
    }
}
