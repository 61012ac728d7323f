/*
 * Three optional parameters, each set by a plain setter with no checks. cat_id is a boxed Integer,
 * so it is null rather than 0 until it is set.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

/**
 * Legacy "GetCategories" request for the sub-categories of one category (cat_id).
 */
public class AllCategorySubCategoryRequestObject extends BaseRequestLegacyObject {

    public String type;
    public Integer cat_id;
    public String ship_to;

    public void setType(String type) {
        this.type = type;
    }

    public void setCat_id(Integer cat_id) {
        this.cat_id = cat_id;
    }

    public void setShip_to(String ship_to) {
        this.ship_to = ship_to;
    }
}
