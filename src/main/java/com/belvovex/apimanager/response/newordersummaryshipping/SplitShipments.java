/*
 * Same shape as Shipment, an idUnitAddress and a list of ShipmentServices, but the list property
 * is named services. getServices returns the stored list itself, not a copy.
 */
package com.belvovex.apimanager.response.newordersummaryshipping;

import java.util.ArrayList;

public class SplitShipments {

    public String idUnitAddress;
    public ArrayList<ShipmentServices> services;

    public String getIdUnitAddress() {
        return idUnitAddress;
    }

    public ArrayList<ShipmentServices> getServices() {
        return services;
    }

    public void setIdUnitAddress(String idUnitAddress) {
        this.idUnitAddress = idUnitAddress;
    }

    public void setServices(ArrayList<ShipmentServices> services) {
        this.services = services;
    }

}
