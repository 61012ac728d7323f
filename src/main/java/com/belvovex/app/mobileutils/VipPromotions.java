/*
 * Holds one process-wide set of promotion data, made up of item, order and bundle level lists, a
 * coupon and an offer id, stored through plain setters and read through getters.
 */
package com.belvovex.app.mobileutils;

import com.belvovex.apimanager.response.getcart.cartdiscount.Coupon;
import com.belvovex.apimanager.response.promotions.Promotions;

import java.util.ArrayList;

public class VipPromotions {

    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built object.
     */
    public static volatile VipPromotions instance;
    /**
     * The lists start empty rather than null, but the setters accept any value, including null;
     * the coupon and offer id stay null until they are set.
     */
    public ArrayList<Promotions> item_level = new ArrayList<>();
    public ArrayList<Promotions> order_level = new ArrayList<>();
    public ArrayList<Promotions> bundle_level = new ArrayList<>();
    public Coupon coupon;
    public String promotionOfferId;



    /**
     * The unlocked null test skips locking once the instance exists; the second test inside the
     * lock keeps two threads that both saw null from creating two instances.
     */
    public static VipPromotions getInstance() {
        if (instance == null) {
            synchronized (VipPromotions.class) {
                if(instance==null)
                    instance = new VipPromotions();
            }
        }

        return instance;
    }

    public ArrayList<Promotions> getBundle_level() {
        return bundle_level;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public ArrayList<Promotions> getItem_level() {
        return item_level;
    }

    public ArrayList<Promotions> getOrder_level() {
        return order_level;
    }

    public String getPromotionOfferId() {
        return promotionOfferId;
    }

    public void setBundle_level(ArrayList<Promotions> bundle_level) {
        this.bundle_level = bundle_level;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public void setItem_level(ArrayList<Promotions> item_level) {
        this.item_level = item_level;
    }

    public void setOrder_level(ArrayList<Promotions> order_level) {
        this.order_level = order_level;
    }

    public void setPromotionOfferId(String promotionOfferId) {
        this.promotionOfferId = promotionOfferId;
    }
}
