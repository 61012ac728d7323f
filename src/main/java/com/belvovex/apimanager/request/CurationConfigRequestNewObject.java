/*
 * Holds one country_based int on a V1 request; it reads 0 until set.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class CurationConfigRequestNewObject extends BaseRequestV1Object {
    public int country_based;

    public int getCountryBased() {
        return country_based;
    }

    /**
     * Returns this, unlike the void setters elsewhere, so calls can be chained, e.g. new
     * CurationConfigRequestNewObject().setCountryBased(1).
     */
    public CurationConfigRequestNewObject setCountryBased(int country_based) {
        this.country_based = country_based;
        return this;
    }
}
