/*
 * Holds shipping services keyed by string in a HashMap. The setter stores the caller's map itself,
 * so later changes to that map show through the getter.
 */
package com.belvovex.app.mobileutils;

import com.belvovex.apimanager.response.newordersummaryshipping.ShippingServices;

import java.util.HashMap;

/**
 * Class to hold shipping information inside a HashMap
 */

public class OrderShippingServices {

    public HashMap<String, ShippingServices> shippingMap;

    public HashMap<String, ShippingServices> getShippingMap() {
        return shippingMap;
    }

    public void setShippingMap(HashMap<String, ShippingServices> shippingMap) {
        this.shippingMap = shippingMap;
    }
}
