/*
 * Legacy request object for filtered deals. It holds the category id and type as strings and
 * with_childs as an Integer, all public and each with a setter.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

public class DealWithFilterRequestObject extends BaseRequestLegacyObject {
    public String id_category;
    public String type;

    public Integer with_childs;

    public void setWith_childs(Integer with_childs) {
        this.with_childs = with_childs;
    }

    public void setId_category(String id_category) {
        this.id_category = id_category;
    }

    public void setType(String type) {
        this.type = type;
    }
}
