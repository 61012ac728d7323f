/*
 * Groups a list of Shipment objects with a list of Station objects under one label, a pickup flag
 * and an index; only the shipment list has a getter.
 */
package com.belvovex.apimanager.response.ordersummarygetshipping;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The shipments of one shipping API call, with the stations for pickup.
 */
public class ShipmentServices implements Serializable {
    /**
     * Station has an apiIndex field of the same type, so shipments and stations can carry matching
     * index values.
     */
    public int apiIndex;
    public String label;
    public boolean pickUp;
    public ArrayList<Shipment> shipment;
    public ArrayList<Station> stationList;

    public void setApiIndex(int apiIndex) {
        this.apiIndex = apiIndex;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPickUp(boolean pickUp) {
        this.pickUp = pickUp;
    }

    public ArrayList<Shipment> getShipment() {
        return shipment;
    }

    public void setShipment(ArrayList<Shipment> shipment) {
        this.shipment = shipment;
    }

    public void setStationList(ArrayList<Station> stationList) {
        this.stationList = stationList;
    }
}
