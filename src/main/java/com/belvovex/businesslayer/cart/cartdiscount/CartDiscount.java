/*
 * Lazily created, process-wide holder for the cart's current coupon and promotion campaign, shared
 * by every caller of getInstance. Changes made through its setters apply to that one shared
 * object, so every later getter call returns them.
 */
package com.belvovex.businesslayer.cart.cartdiscount;

import com.belvovex.apimanager.response.getcart.cartdiscount.Coupon;
import com.belvovex.apimanager.response.getcart.cartdiscount.PromotionCampaign;

public class CartDiscount {

    public static volatile CartDiscount instance;

    public Coupon coupon;

    public PromotionCampaign promotionCampaign;

    public static CartDiscount getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first read see a fully
        // built object, and the second check inside the lock stops two racing threads from each
        // creating one.
        if (null == instance){
            synchronized (CartDiscount.class){
                if (null == instance){
                    instance = new CartDiscount();
                }
            }
        }
        return instance;
    }

    /********************************************************************************
     *                                  Getters and Setters
     *******************************************************************************/
    public Coupon getCoupon() {
        return coupon;
    }

    public PromotionCampaign getPromotionCampaign() {
        return promotionCampaign;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public void setPromotionCampaign(PromotionCampaign promotionCampaign) {
        this.promotionCampaign = promotionCampaign;
    }

}
