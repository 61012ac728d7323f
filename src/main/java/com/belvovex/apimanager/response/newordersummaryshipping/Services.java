/*
 * Pairs an id and an idUnitAddress with a list of ShippingServices, each holding one shipping
 * option with its rate and flags.
 */
package com.belvovex.apimanager.response.newordersummaryshipping;

import java.util.ArrayList;

public class Services {


    /**
     * Read and written through getIdUnit and setIdUnit, so bean tools see a property idUnit while
     * the field itself is id.
     */
    public String id;
    public String idUnitAddress;


    public ArrayList<ShippingServices> shippingServices;

    public String getIdUnit() {
        return id;
    }

    public String getIdUnitAddress() {
        return idUnitAddress;
    }

    public ArrayList<ShippingServices> getShippingServices() {
        return shippingServices;
    }

    public void setIdUnit(String idUnit) {
        this.id = idUnit;
    }

    public void setIdUnitAddress(String idUnitAddress) {
        this.idUnitAddress = idUnitAddress;
    }

    public void setShippingServices(ArrayList<ShippingServices> shippingServices) {
        this.shippingServices = shippingServices;
    }

}
