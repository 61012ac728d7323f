/*
 * Adds a customer id and a maximum count to the V1 base request, with plain getters and setters.
 */
package com.belvovex.apimanager.request.personalisedcenter;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

/**
 * Request object related to PriceDrop related api
 */
public class PriceDropRequestObject extends BaseRequestV1Object {
    public String customer_id;
    /**
     * A primitive int, so an unset count reads as 0 rather than null, and no range is enforced.
     */
    public int max_count;

    public String getCustomer_id() {
        return customer_id;
    }

    public int getMax_count() {
        return max_count;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setMax_count(int max_count) {
        this.max_count = max_count;
    }
}
