/*
 * Mutable holder pairing a Coupon with a PromotionCampaign for a cart discount; both public fields
 * start null, so callers must check either before use.
 */
package com.belvovex.apimanager.response.getcart.cartdiscount;

public class CartDiscount{
   public Coupon coupon;
   public PromotionCampaign promotionCampaign;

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
