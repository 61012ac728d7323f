/*
 * Carries the customer id and a window of results given by start and limit on the product V1 base;
 * both bounds are boxed and stay null until set.
 */
package com.belvovex.apimanager.request.personalisedcenter;

import com.belvovex.apimanager.models.baserequestmodel.BaseProductRequestV1Object;

/**
 * Page of recently viewed products of a customer or guest.
 */
public class BrowseHistoryRequestObject extends BaseProductRequestV1Object {

    public String id_cust;
    public Integer limit;
    public Integer start;

    public void setId_cust(String id_cust) {
        this.id_cust = id_cust;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setStart(Integer start) {
        this.start = start;
    }
}
