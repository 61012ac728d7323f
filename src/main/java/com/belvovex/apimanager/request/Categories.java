/*
 * Holds the home-page category parameters, and every setter stores its argument unchanged. None of
 * the five fields has a default, so any field left unset stays null.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

/**
 * Legacy "GetCategories" request of the home page (type "all", "main" or "both").
 */
public class Categories extends BaseRequestLegacyObject {

    public String type;
    /**
     * version is a boxed Integer, so it stays null when the caller does not set it rather than
     * reading as 0.
     */
    public Integer version;
    public String device_type;
    public String device_resolution_category;
    public String ship_to;

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setDevice_resolution_category(String device_resolution_category) {
        this.device_resolution_category = device_resolution_category;
    }

    public void setShip_to(String ship_to) {
        this.ship_to = ship_to;
    }
}
