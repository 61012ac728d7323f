/*
 * Request payload with three string values, ident, tenure and pm, added to the base V1 request
 * fields, each with a plain getter and setter.
 */
package com.belvovex.apimanager.request.valuotp;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class ValuPlaceOrderRequestObject extends BaseRequestV1Object {

    public String ident;
    /**
     * Kept as a String, so a numeric tenure is passed as text.
     */
    public String tenure;
    public String pm;

    public String getIdent() {
        return ident;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }

    public String getTenure() {
        return tenure;
    }

    public void setTenure(String tenure) {
        this.tenure = tenure;
    }

    public String getPm() {
        return pm;
    }

    public void setPm(String pm) {
        this.pm = pm;
    }
}
