/*
 * Mutable holder extending BaseRequestV1Object for a product id and two optional Integer values,
 * each public with a plain getter and setter.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class ProductOffersRequestObject extends BaseRequestV1Object{

    public String product_id;
    /**
     * free_shipping and inclusive_ifd are boxed Integers, so unlike an int they stay null until
     * set.
     */
    public Integer free_shipping;
    public Integer inclusive_ifd;

    public Integer getFree_shipping() {
        return free_shipping;
    }

    public Integer getInclusive_ifd() {
        return inclusive_ifd;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setFree_shipping(Integer free_shipping) {
        this.free_shipping = free_shipping;
    }

    public void setInclusive_ifd(Integer inclusive_ifd) {
        this.inclusive_ifd = inclusive_ifd;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }
}
