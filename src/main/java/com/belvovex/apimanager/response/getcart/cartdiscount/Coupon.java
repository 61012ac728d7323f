/*
 * Holds the applied coupon's code, its raw value and that value as formatted text, all three as
 * strings with getters and setters.
 */
package com.belvovex.apimanager.response.getcart.cartdiscount;

import java.io.Serializable;

/**
 * The coupon applied to the cart.
 */
public class Coupon implements Serializable {
    public String couponCode;
    /**
     * Set separately from couponValueFormatted; nothing here derives the formatted text from the
     * raw value.
     */
    public String couponValue;
    public String couponValueFormatted;

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getCouponValue() {
        return couponValue;
    }

    public void setCouponValue(String couponValue) {
        this.couponValue = couponValue;
    }

    public String getCouponValueFormatted() {
        return couponValueFormatted;
    }

    public void setCouponValueFormatted(String couponValueFormatted) {
        this.couponValueFormatted = couponValueFormatted;
    }
}
