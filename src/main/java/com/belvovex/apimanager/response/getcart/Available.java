/*
 * Wraps the list of available Unit entries of a cart.
 */
package com.belvovex.apimanager.response.getcart;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The available units of a cart.
 */
public class Available implements Serializable {
    public ArrayList<Unit> unit;

    /**
     * Returns the list itself, not a copy; null if never set.
     */
    public ArrayList<Unit> getUnit() {
        return unit;
    }

    public void setUnit(ArrayList<Unit> unit) {
        this.unit = unit;
    }
}
