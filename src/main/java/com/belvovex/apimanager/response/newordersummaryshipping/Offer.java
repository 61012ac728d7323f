/*
 * Holds an offer's id and unit id strings, a matched flag that is false until set, and the list of
 * shipping service strings it can take, stored and returned by reference.
 */
package com.belvovex.apimanager.response.newordersummaryshipping;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An offer (unit) of the order summary and the shipping services it can take.
 */
public class Offer implements Serializable {
    public String id;
    public String idUnit;
    public boolean matched;
    public ArrayList<String> services;

    public String getId() {
        return id;
    }

    public String getIdUnit() {
        return idUnit;
    }

    public void setIdUnit(String idUnit) {
        this.idUnit = idUnit;
    }

    public boolean isMatched() {
        return matched;
    }

    public void setMatched(boolean matched) {
        this.matched = matched;
    }

    /**
     * Null when never set, so callers check before iterating.
     */
    public ArrayList<String> getServices() {
        return services;
    }

    public void setServices(ArrayList<String> services) {
        this.services = services;
    }
}
