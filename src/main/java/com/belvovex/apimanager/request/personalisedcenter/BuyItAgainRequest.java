/*
 * Carries the customer id and a window of results given by start and limit on the product V1 base;
 * both bounds are boxed and stay null until set.
 */
package com.belvovex.apimanager.request.personalisedcenter;

import com.belvovex.apimanager.models.baserequestmodel.BaseProductRequestV1Object;

/**
 * Page of recurring items to buy again.
 */
public class BuyItAgainRequest extends BaseProductRequestV1Object {

    public String customer_id;
    public Integer limit;
    public Integer start;

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setStart(Integer start) {
        this.start = start;
    }
}
