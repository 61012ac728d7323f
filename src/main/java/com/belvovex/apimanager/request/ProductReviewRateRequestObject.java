/*
 * Holds one rating and review for a product of an order, exposed both as public fields and as
 * getter and setter pairs that read and write them directly, without checks.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

/**
 * Rating and review of a bought product; the fields go in the body.
 */
public class ProductReviewRateRequestObject extends BaseRequestV1Object {

    public String customer_id;
    /**
     * The order id is kept exactly as given; no encoding or decoding happens here.
     */
    public String id_order_crypted;
    public String product_id;
    /**
     * rating is a primitive int, so it is 0 when never set and cannot carry a missing value the
     * way the String fields carry null.
     */
    public int rating;
    public String review;
    public String reasons;

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getId_order_crypted() {
        return id_order_crypted;
    }

    public void setId_order_crypted(String id_order_crypted) {
        this.id_order_crypted = id_order_crypted;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public String getReasons() {
        return reasons;
    }

    public void setReasons(String reasons) {
        this.reasons = reasons;
    }
}
