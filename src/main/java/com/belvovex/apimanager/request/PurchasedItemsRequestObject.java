/*
 * Mutable holder extending BaseProductRequestV1Object with the same three values as
 * ProductRecommendationsRequestObject: Integer free_shipping, int limit and String products_ids,
 * each public with a plain getter and setter.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseProductRequestV1Object;

public class PurchasedItemsRequestObject extends BaseProductRequestV1Object{

    public Integer free_shipping;
    /**
     * Reads 0 when unset; free_shipping reads null.
     */
    public int limit;
    public String products_ids;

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
