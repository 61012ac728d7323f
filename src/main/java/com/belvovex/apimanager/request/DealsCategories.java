/*
 * Legacy request object for deal categories with id_category, type and with_childs, all public
 * strings with setters; with_childs is a String here, not an Integer.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

public class DealsCategories extends BaseRequestLegacyObject {

    public String id_category;
    public String type;
    public String with_childs;

    public void setType(String type) {
        this.type = type;
    }

    public void setId_category(String id_category) {
        this.id_category = id_category;
    }

    public void setWith_childs(String with_childs) {
        this.with_childs = with_childs;
    }
}
