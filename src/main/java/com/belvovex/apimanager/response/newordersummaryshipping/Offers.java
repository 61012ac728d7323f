/*
 * Pairs an idUnitAddress with a list of Offer. The list lives in field offer, but its accessors
 * are getUnits and setUnits, so bean tools see a property named units.
 */
package com.belvovex.apimanager.response.newordersummaryshipping;

import java.util.ArrayList;

public class Offers {


    public String idUnitAddress;
    public ArrayList<Offer> offer;

    public String getIdUnitAddress() {
        return idUnitAddress;
    }

    public ArrayList<Offer> getUnits() {
        return offer;
    }


    public void setIdUnitAddress(String idUnitAddress) {
        this.idUnitAddress = idUnitAddress;
    }

    public void setUnits(ArrayList<Offer> units) {
        this.offer = units;
    }
}
