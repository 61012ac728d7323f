/*
 * Legacy request object for a paged deal listing. It holds a category id, a page number and a
 * type, which can be set through the public fields or the setters.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

public class DealPageDealRequestObject extends BaseRequestLegacyObject {
    public Integer id_category;
    public Integer page;
    public String type;

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setId_category(Integer id_category) {
        this.id_category = id_category;
    }

    public void setType(String type) {
        this.type = type;
    }
}
