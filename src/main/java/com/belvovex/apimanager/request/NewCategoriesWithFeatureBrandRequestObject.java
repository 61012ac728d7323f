/*
 * Mutable holder extending BaseRequestV1Object for a category id, a type, a child value and a
 * get_featured_brand number; every field is public and mirrored by accessors.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class NewCategoriesWithFeatureBrandRequestObject extends BaseRequestV1Object {

    public int category_id;
    public String type;
    public int get_featured_brand;
    public String child;

    public int getCategory_id() {
        return category_id;
    }

    public String getChild() {
        return child;
    }

    /**
     * Boxes the int field, so it never returns null.
     */
    public Integer getGet_featured_brand() {
        return get_featured_brand;
    }

    public String getType() {
        return type;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setChild(String child) {
        this.child = child;
    }

    /**
     * Unboxes into the int field, so passing null throws NullPointerException; an int argument
     * picks the overload below instead.
     */
    public void setGet_featured_brand(Integer get_featured_brand) {
        this.get_featured_brand = get_featured_brand;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setGet_featured_brand(int get_featured_brand) {
        this.get_featured_brand = get_featured_brand;
    }
}
