/*
 * Holds three optional parameters set by plain setters. category_id and get_featured_brand are
 * boxed Integers, so each stays null until the caller sets it, and the caller chooses the flag's
 * numeric value.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

/**
 * V1 sub-category listing of one category (category_id).
 */
public class AllSubCategoryRequestObject extends BaseRequestV1Object {

    public String type;
    public Integer category_id;
    public Integer get_featured_brand;

    public void setType(String type) {
        this.type = type;
    }

    public void setCategory_id(Integer category_id) {
        this.category_id = category_id;
    }

    public void setGet_featured_brand(Integer get_featured_brand) {
        this.get_featured_brand = get_featured_brand;
    }
}
