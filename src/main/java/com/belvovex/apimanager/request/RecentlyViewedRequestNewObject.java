/*
 * Mutable holder extending BaseProductRequestV1Object for a customer id and a boxed limit, which
 * stays null until set.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseProductRequestV1Object;

public class RecentlyViewedRequestNewObject extends BaseProductRequestV1Object {

    public String  id_cust;
    public Integer limit;

    /**
     * The customer id accessors read and write the id_cust field.
     */
    public String getCustomerId() {
        return id_cust;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setCustomerId(String customerId) {
        this.id_cust = customerId;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }
}
