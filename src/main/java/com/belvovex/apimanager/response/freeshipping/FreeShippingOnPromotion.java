/*
 * Adds a long unit id to the inherited free-shipping text fields; idUnit stays 0 until it is set.
 */
package com.belvovex.apimanager.response.freeshipping;

public class FreeShippingOnPromotion extends FreeShipping {
    public long idUnit;

    public long getIdUnit() {
        return idUnit;
    }

    public void setIdUnit(long idUnit) {
        this.idUnit = idUnit;
    }
}
