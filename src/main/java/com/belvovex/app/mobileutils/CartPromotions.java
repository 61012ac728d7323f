/*
 * Holds the current cart's promotion data in one process-wide object that callers reach through
 * getInstance(). Callers read or replace the item-, order- and bundle-level promotion lists, the
 * item-level free-shipping and Waffar entries, the order-level meta, the Waffar transaction and
 * the coupon. Setters only store the reference they are given, with no copy, clearing or check, so
 * each later reader sees that exact value, null included.
 */
package com.belvovex.app.mobileutils;

import com.belvovex.apimanager.response.freeshipping.FreeShippingOnPromotion;
import com.belvovex.apimanager.response.getcart.cartdiscount.Coupon;
import com.belvovex.apimanager.response.promotions.PromotionMeta;
import com.belvovex.apimanager.response.promotions.Promotions;
import com.belvovex.apimanager.response.promotions.Waffar;
import com.belvovex.apimanager.response.promotions.WaffarTransaction;

import java.util.ArrayList;

public class CartPromotions {
    /**
     * The lists start empty rather than null, but the public fields and setters can replace them
     * with null.
     */
    public ArrayList<Promotions> item_level = new ArrayList<>();
    public ArrayList<Promotions> order_level = new ArrayList<>();
    public ArrayList<Promotions> bundle_level = new ArrayList<>();
    public ArrayList<FreeShippingOnPromotion> itemLevelFreeShipping = new ArrayList<>();
    public PromotionMeta orderLevelMeta;
    public WaffarTransaction waffarTransaction;
    public ArrayList<Waffar> itemLevelWaffarPromotions = new ArrayList<>();
    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    public static volatile CartPromotions instance;
    public Coupon coupon;

    public static CartPromotions getInstance() {
        // The first, unlocked check skips the lock once the instance exists; the second check
        // inside the lock stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (CartPromotions.class) {
                if (instance == null) {
                    instance = new CartPromotions();
                }
            }
        }
        return instance;
    }

    public ArrayList<Promotions> getItem_level() {
        return item_level;
    }

    public void setItem_level(ArrayList<Promotions> item_level) {
        this.item_level = item_level;
    }

    public ArrayList<Promotions> getOrder_level() {
        return order_level;
    }

    public void setOrder_level(ArrayList<Promotions> order_level) {
        this.order_level = order_level;
    }

    public ArrayList<Promotions> getBundle_level() {
        return bundle_level;
    }

    public void setBundle_level(ArrayList<Promotions> bundle_level) {
        this.bundle_level = bundle_level;
    }

    public PromotionMeta getOrderLevelMeta() {
        return orderLevelMeta;
    }

    public void setOrderLevelMeta(PromotionMeta orderLevelMeta) {
        this.orderLevelMeta = orderLevelMeta;
    }

    public ArrayList<FreeShippingOnPromotion> getItemLevelFreeShipping() {
        return itemLevelFreeShipping;
    }

    public void setItemLevelFreeShipping(ArrayList<FreeShippingOnPromotion> itemLevelFreeShipping) {
        this.itemLevelFreeShipping = itemLevelFreeShipping;
    }

    public WaffarTransaction getWaffarTransaction() {
        return waffarTransaction;
    }

    public void setWaffarTransaction(WaffarTransaction waffarTransaction) {
        this.waffarTransaction = waffarTransaction;
    }

    public ArrayList<Waffar> getItemLevelWaffarPromotions() {
        return itemLevelWaffarPromotions;
    }

    public void setItemLevelWaffarPromotions(ArrayList<Waffar> itemLevelWaffarPromotions) {
        this.itemLevelWaffarPromotions = itemLevelWaffarPromotions;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }
}
