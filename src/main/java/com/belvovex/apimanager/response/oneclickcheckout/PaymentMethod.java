/*
 * Common base for every payment option in the eligibility reply: type string, default flag, and
 * price and promotion amounts with their display texts. CreditCard, CashOnDelivery and FullWallet
 * extend it with their own fields. The parser picks the subclass from the type string and fills
 * these base fields through the setters.
 */
package com.belvovex.apimanager.response.oneclickcheckout;

import java.io.Serializable;

public class PaymentMethod implements Serializable
{
    public boolean isDefault;

    /**
     * Holds the type text exactly as received, case included, although the parser matched it
     * case-insensitively.
     */
    public String payment_method;

    /**
     * Whole-number amount; the parser stores 0 when total_price is absent, and likewise for
     * total_promotion.
     */
    public int total_price;

    public String total_price_formatted;

    public int total_promotion;

    public String total_promotion_formatted;


    public PaymentMethod()
    {
    }

    public String getPaymentMethod()
    {
        return payment_method;
    }

    public int getTotalPrice()
    {
        return total_price;
    }

    public String getTotalPriceFormatted()
    {
        return total_price_formatted;
    }

    public int getTotalPromotion()
    {
        return total_promotion;
    }

    public String getTotalPromotionFormatted()
    {
        return total_promotion_formatted;
    }

    public boolean isDefault()
    {
        return isDefault;
    }

    public void setDefault(boolean aDefault)
    {
        isDefault = aDefault;
    }

    public void setPaymentMethod(String payment_method)
    {
        this.payment_method = payment_method;
    }

    public void setTotalPrice(int total_price)
    {
        this.total_price = total_price;
    }

    public void setTotalPriceFormatted(String total_price_formatted)
    {
        this.total_price_formatted = total_price_formatted;
    }

    public void setTotalPromotion(int total_promotion)
    {
        this.total_promotion = total_promotion;
    }

    public void setTotalPromotionFormatted(String total_promotion_formatted)
    {
        this.total_promotion_formatted = total_promotion_formatted;
    }
}
