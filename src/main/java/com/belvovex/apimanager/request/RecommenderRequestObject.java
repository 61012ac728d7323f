/*
 * Mutable holder extending BaseProductRequestV1Object for id_cust, an int limit and a site string,
 * all public with pass-through getters and setters.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseProductRequestV1Object;

public class RecommenderRequestObject extends BaseProductRequestV1Object{


    public String id_cust;

    /**
     * Primitive int, so 0 when never set.
     */
    public int limit;

    public String site;

    public String getId_cust() {
        return id_cust;
    }

    public int getLimit() {
        return limit;
    }

    public String getSite() {
        return site;
    }

    public void setId_cust(String id_cust) {
        this.id_cust = id_cust;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSite(String site) {
        this.site = site;
    }
}
