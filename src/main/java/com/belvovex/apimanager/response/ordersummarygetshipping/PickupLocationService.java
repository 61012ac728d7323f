/*
 * Pairs a city name with a list of Station records, exposed both as public fields and through one
 * getter and one setter each.
 */
package com.belvovex.apimanager.response.ordersummarygetshipping;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A city with its pickup stations.
 */
public class PickupLocationService implements Serializable {
    public String cityName;
    /**
     * Null until set; the setter stores the caller's list itself, so later changes to that list
     * show here.
     */
    public ArrayList<Station> station;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public ArrayList<Station> getStation() {
        return station;
    }

    public void setStation(ArrayList<Station> station) {
        this.station = station;
    }
}
