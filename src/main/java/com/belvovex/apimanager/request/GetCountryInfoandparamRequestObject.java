/*
 * Holds only ship_to beyond its base fields. The setter stores it unchanged, and it stays null if
 * it is never set.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

/**
 * Legacy "GetCountryInfo" request.
 */
public class GetCountryInfoandparamRequestObject extends BaseRequestLegacyObject {

    public String ship_to;

    public void setShip_to(String ship_to) {
        this.ship_to = ship_to;
    }
}
