/*
 * Extends the product V1 base request with a free-shipping value, an item limit and a product ids
 * string, each exposed through plain getters and setters.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseProductRequestV1Object;

public class ViewedItemRequestObject extends BaseProductRequestV1Object {

    /**
     * Boxed, so it stays null when no free-shipping value is set, unlike limit, which reads as 0
     * until it is set.
     */
    public Integer free_shipping;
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
