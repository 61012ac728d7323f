package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

/**
 * Legacy "GetOrders" request; page and limit go in the extra params.
 */
public class TrackOrderRequestObject extends BaseRequestLegacyObject {

    public String pseudonym;
    public Integer page;
    public Integer limit;

    public void setPseudonym(String pseudonym) {
        this.pseudonym = pseudonym;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }
}
