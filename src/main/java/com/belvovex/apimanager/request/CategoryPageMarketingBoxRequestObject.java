/*
 * Requests a category page marketing box by category name, with a version number and a ship-to
 * value.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

public class CategoryPageMarketingBoxRequestObject extends BaseRequestLegacyObject{

    public String category_name;
    /**
     * A primitive int, so an unset version reads 0 and can't be null, unlike the Integer versions
     * in other requests of this package.
     */
    public int version;
    public String ship_to;

    /**
     * Getters
     */

    public String getCategory_name() {
        return category_name;
    }

    public int getVersion() {
        return version;
    }

    public String getShip_to() {
        return ship_to;
    }

    /**
     * Setters
     */

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setShip_to(String ship_to) {
        this.ship_to = ship_to;
    }
}
