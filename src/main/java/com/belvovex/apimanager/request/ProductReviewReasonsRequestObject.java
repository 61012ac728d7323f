/*
 * Carries the single product id for the reasons lookup on the V1 base request; it stays null until
 * setProduct_id is called.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

/**
 * Reasons offered for rating one product.
 */
public class ProductReviewReasonsRequestObject extends BaseRequestV1Object {

    public String product_id;

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }
}
