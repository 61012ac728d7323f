/*
 * Holds a discount amount, its formatted text and a label. shouldWaffarTransactionVisible decides
 * from the label and the amount whether the details are shown.
 */
package com.belvovex.apimanager.response.promotions;

import com.belvovex.apimanager.utils.ApiManagerUtils;

public class WaffarTransaction {
    /**
     * Starts at 0, so the transaction counts as not visible until a positive discount is set.
     */
    public double waffarDiscount = 0;
    /**
     * Not consulted by the visibility check below, which uses only the label and the raw amount.
     */
    public String waffarDiscountFormatted;
    public String waffarDiscountLabel;

    public double getWaffarDiscount() {
        return waffarDiscount;
    }

    public String getWaffarDiscountFormatted() {
        return waffarDiscountFormatted;
    }

    public String getWaffarDiscountLabel() {
        return waffarDiscountLabel;
    }

    public void setWaffarDiscount(double waffarDiscount) {
        this.waffarDiscount = waffarDiscount;
    }

    public void setWaffarDiscountFormatted(String waffarDiscountFormatted) {
        this.waffarDiscountFormatted = waffarDiscountFormatted;
    }

    public void setWaffarDiscountLabel(String waffarDiscountLabel) {
        this.waffarDiscountLabel = waffarDiscountLabel;
    }

    /**
     * Check for the waffar transaction details.
     *
     * @return True if waffar transaction details is available, False otherwise.
     */
    public boolean shouldWaffarTransactionVisible() {
        // True only when ApiManagerUtils.validateString accepts the label and the discount is
        // strictly positive. A discount of 0 or -5 gives false whatever the label is.
        return ApiManagerUtils.validateString(waffarDiscountLabel) && waffarDiscount > 0;
    }
}
