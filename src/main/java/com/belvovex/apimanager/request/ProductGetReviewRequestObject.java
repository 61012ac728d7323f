/*
 * Carries one product's review page query as public fields on the V1 base request; setters only
 * assign, so any field not set stays null.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

/**
 * Page of the reviews of one product.
 */
public class ProductGetReviewRequestObject extends BaseRequestV1Object {

    public String product_id;
    /**
     * page and show are boxed, so an unset value is null rather than 0.
     */
    public Integer page;
    public Integer show;
    public String sort_by;
    public String source;

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setShow(Integer show) {
        this.show = show;
    }

    public void setSortBy(String sort_by) {
        this.sort_by = sort_by;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
