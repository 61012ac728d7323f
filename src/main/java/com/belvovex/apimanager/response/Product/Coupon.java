/*
 * Holds one coupon of a product offer as four public string fields, which can be set directly or
 * through the setters; only the coupon code has a getter.
 */
package com.belvovex.apimanager.response.Product;

import java.io.Serializable;

/**
 * A coupon offered with a product offer.
 */
public class Coupon implements Serializable {
    public String couponCode;
    /**
     * Kept as a string, so it is stored exactly as delivered and any number parsing is up to the
     * reader.
     */
    public String discountValue;
    public String theme;
    public String discountType;

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setDiscountValue(String discountValue) {
        this.discountValue = discountValue;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }
}
