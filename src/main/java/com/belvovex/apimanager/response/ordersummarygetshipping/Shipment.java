/*
 * Links one Service to a delivery time, two int indexes and a list of unit strings. The accessors
 * only read and write the public fields.
 */
package com.belvovex.apimanager.response.ordersummarygetshipping;

import java.util.ArrayList;

/**
 * Data class for Shipment
 */
public class Shipment {

    public String delivery_time;
    /**
     * Both ints default to 0 when never set, so 0 can also mean unset.
     */
    public int optionIndex;
    public int selectedShipmentService;
    public Service service;
    public ArrayList<String> service_units;

    public String getDelivery_time() {
        return delivery_time;
    }

    public int getOptionIndex() {
        return optionIndex;
    }

    public int getSelectedShipmentService() {
        return selectedShipmentService;
    }

    public Service getService() {
        return service;
    }

    /**
     * Returns the stored list itself, and the setter keeps the list it is passed, so changes made
     * on either side are shared.
     */
    public ArrayList<String> getService_units() {
        return service_units;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public void setOptionIndex(int optionIndex) {
        this.optionIndex = optionIndex;
    }

    public void setSelectedShipmentService(int selectedShipmentService) {
        this.selectedShipmentService = selectedShipmentService;
    }

    public void setService(Service service) {
        this.service = service;
    }

    public void setService_units(ArrayList<String> service_units) {
        this.service_units = service_units;
    }

}
