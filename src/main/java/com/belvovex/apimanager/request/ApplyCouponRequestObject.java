/*
 * Pairs a coupon code with the customer applying it, both held as strings.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

public class ApplyCouponRequestObject extends BaseRequestLegacyObject {

    public String coupon_code;
    /**
     * The customer id is a String here, while other requests in this package hold it as an Integer
     * or int.
     */
    public String id_customer;

    /**
     * Getters
     */
    public String getCoupon_code() {
        return coupon_code;
    }

    public String getId_customer() {
        return id_customer;
    }

    /**
     * Setters
     */

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public void setId_customer(String id_customer) {
        this.id_customer = id_customer;
    }
}
