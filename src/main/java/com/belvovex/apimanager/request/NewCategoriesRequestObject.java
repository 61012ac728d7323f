/*
 * Mutable value holder for a category listing request, built on BaseRequestV1Object: two int
 * fields and three String fields. Each field is public and also wrapped by a plain getter and
 * setter that read or write that same field with no checks, so callers may use either path.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class NewCategoriesRequestObject extends BaseRequestV1Object {

    /**
     * Being a primitive int, this starts at 0 rather than null when never set, as does version.
     */
    public int get_featured_brand;

    public int version;

    public String device_resolution_category;

    public String device_type;

    public String type;

    public String getDevice_resolution_category() {
        return device_resolution_category;
    }

    public String getDevice_type() {
        return device_type;
    }

    public int getGet_featured_brand() {
        return get_featured_brand;
    }

    public String getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    public void setDevice_resolution_category(String device_resolution_category) {
        this.device_resolution_category = device_resolution_category;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setGet_featured_brand(int get_featured_brand) {
        this.get_featured_brand = get_featured_brand;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
