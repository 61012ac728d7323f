/*
 * Carries the customer id and the page and page size (show) on the V1 base request; page and show
 * are boxed, so they stay null until set.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

/**
 * Page of the next bought products to review.
 */
public class ReviewNextProductRequestObject extends BaseRequestV1Object {

    public String customer_id;
    public Integer page;
    public Integer show;

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setShow(Integer show) {
        this.show = show;
    }
}
