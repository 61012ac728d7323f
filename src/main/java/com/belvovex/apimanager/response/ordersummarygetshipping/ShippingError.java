/*
 * Holds two independent string lists, one of error messages and one of unit ids, each null until
 * its setter is called.
 */
package com.belvovex.apimanager.response.ordersummarygetshipping;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Shipping error messages and the units they concern.
 */
public class ShippingError implements Serializable {
    public ArrayList<String> errorMessageList;
    /**
     * Nothing here ties a message to a unit by position or checks that the two lists have equal
     * length.
     */
    public ArrayList<String> idUnitList;

    public ArrayList<String> getErrorMessageList() {
        return errorMessageList;
    }

    public void setErrorMessageList(ArrayList<String> errorMessageList) {
        this.errorMessageList = errorMessageList;
    }

    public ArrayList<String> getIdUnitList() {
        return idUnitList;
    }

    public void setIdUnitList(ArrayList<String> idUnitList) {
        this.idUnitList = idUnitList;
    }
}
