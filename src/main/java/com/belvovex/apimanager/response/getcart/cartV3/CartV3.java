/*
 * Groups one cart response: bundles, a coupon, standalone cart units and a string-keyed map of
 * unit meta records. The accessors store and return the same references they are given.
 */
package com.belvovex.apimanager.response.getcart.cartV3;

import com.belvovex.apimanager.response.getcart.cartdiscount.Coupon;

import java.util.ArrayList;
import java.util.HashMap;

public class CartV3 {

    public ArrayList<BundleUnits> bundleUnits;

    public Coupon coupon;

    public ArrayList<CartUnits> cartUnits;

    /**
     * As a HashMap, its keys are unique and unordered, and a lookup of an absent key returns null.
     * Nothing here links the keys to the idUnit values in cartUnits.
     */
    public HashMap<String, UnitsMeta> unitsMeta;

    public ArrayList<BundleUnits> getBundleUnits() {
        return bundleUnits;
    }

    public void setBundleUnits(ArrayList<BundleUnits> bundleUnits) {
        this.bundleUnits = bundleUnits;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public ArrayList<CartUnits> getCartUnits() {
        return cartUnits;
    }

    public void setCartUnits(ArrayList<CartUnits> cartUnits) {
        this.cartUnits = cartUnits;
    }

    public HashMap<String, UnitsMeta> getUnitsMeta() {
        return unitsMeta;
    }

    public void setUnitsMeta(HashMap<String, UnitsMeta> unitsMeta) {
        this.unitsMeta = unitsMeta;
    }
}
