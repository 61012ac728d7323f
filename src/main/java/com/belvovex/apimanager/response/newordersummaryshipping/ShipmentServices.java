package com.belvovex.apimanager.response.newordersummaryshipping;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A shipping service and the offers (units) it can carry.
 */
public class ShipmentServices implements Serializable {
    public String code;
    public ArrayList<String> units;

    public void setCode(String code) {
        this.code = code;
    }

    public void setUnits(ArrayList<String> units) {
        this.units = units;
    }
}
