/*
 * Holds a category id, a featured-brand flag, child and type strings, and a ship-to value on a
 * legacy base request.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

/**
 * This request object will handle the Categories info with feature brand service call
 */
public class CategoriesWithFeatureBrandRequestObject extends BaseRequestLegacyObject {


    /**
     * cat_id and get_featured_brand are boxed Integers, so either can be left null when unset,
     * unlike a primitive int, which would read 0.
     */
    public Integer cat_id;
    /**
     * The field name already begins with get, so its accessors become getGet_featured_brand and
     * setGet_featured_brand.
     */
    public Integer get_featured_brand;
    public String child;
    public String type;
    public String ship_to;

    /**
     * Getters
     */

    public Integer getCat_id() {
        return cat_id;
    }

    public Integer getGet_featured_brand() {
        return get_featured_brand;
    }

    public String getChild() {
        return child;
    }

    public String getType() {
        return type;
    }

    public String getShip_to() {
        return ship_to;
    }

    /**
     * Setters
     */

    public void setCat_id(Integer cat_id) {
        this.cat_id = cat_id;
    }

    public void setGet_featured_brand(Integer get_featured_brand) {
        this.get_featured_brand = get_featured_brand;
    }

    public void setChild(String child) {
        this.child = child;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setShip_to(String ship_to) {
        this.ship_to = ship_to;
    }
}
