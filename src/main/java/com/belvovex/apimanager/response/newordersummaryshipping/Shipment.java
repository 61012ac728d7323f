/*
 * Pairs an idUnitAddress with a list of ShipmentServices. It holds the same two kinds of value as
 * SplitShipments but names the list shipmentServices, so the two differ by property name.
 */
package com.belvovex.apimanager.response.newordersummaryshipping;

import java.util.ArrayList;

public class Shipment {

    public String idUnitAddress;
    public ArrayList<ShipmentServices> shipmentServices;


    public String getIdUnitAddress() {
        return idUnitAddress;
    }

    public ArrayList<ShipmentServices> getShipmentServices() {
        return shipmentServices;
    }


    public void setIdUnitAddress(String idUnitAddress) {
        this.idUnitAddress = idUnitAddress;
    }

    public void setShipmentServices(ArrayList<ShipmentServices> shipmentServices) {
        this.shipmentServices = shipmentServices;
    }
}
