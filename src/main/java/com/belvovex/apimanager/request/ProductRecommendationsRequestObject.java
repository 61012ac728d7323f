/*
 * Mutable holder extending BaseProductRequestV1Object for a products_ids string, an int limit and
 * an Integer free_shipping, all public with pass-through accessors.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseProductRequestV1Object;

public class ProductRecommendationsRequestObject extends BaseProductRequestV1Object{

    public String products_ids;
    /**
     * limit is a primitive and reads 0 when unset, while free_shipping is boxed and reads null.
     */
    public int limit;
    public Integer free_shipping;

    public Integer getFree_shipping() {
        return free_shipping;
    }

    public int getLimit() {
        return limit;
    }

    public String getProducts_ids() {
        return products_ids;
    }

    public void setFree_shipping(Integer free_shipping) {
        this.free_shipping = free_shipping;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setProducts_ids(String products_ids) {
        this.products_ids = products_ids;
    }
}
