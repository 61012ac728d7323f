/*
 * Shipping discount attached to a Courier: a numeric amount plus display text, filled only when
 * the courier JSON has a program_discount object.
 */
package com.belvovex.apimanager.response.oneclickcheckout;

import java.io.Serializable;

public class OccProgramDiscount implements Serializable {

    /**
     * NaN when shipping_discount is absent, since the caller uses optDouble.
     */
    public double shippingDiscount;
    public String shippingDiscountFormatted;

    public double getShippingDiscount() {
        return shippingDiscount;
    }

    public String getShippingDiscountFormatted() {
        return shippingDiscountFormatted;
    }

    public void setShippingDiscount(double shippingDiscount) {
        this.shippingDiscount = shippingDiscount;
    }

    public void setShippingDiscountFormatted(String shippingDiscountFormatted) {
        this.shippingDiscountFormatted = shippingDiscountFormatted;
    }
}
