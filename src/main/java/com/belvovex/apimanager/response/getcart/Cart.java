/*
 * Models the root of a cart response. It holds unit data in several shapes: the Units wrapper, a
 * String-keyed UnitsMeta map, and CartUnits and BundleUnits lists. Next to these sit the Items
 * wrapper, discount, coupon, free-shipping, promotion-saving and disclaimer fields. Every accessor
 * only reads or writes its field. Collection getters return the stored object itself, so a
 * caller's edits change this cart. No field has an initializer, so anything never set stays null,
 * and the int fields stay 0.
 */
package com.belvovex.apimanager.response.getcart;

import com.belvovex.apimanager.response.freeshipping.FreeShipping;
import com.belvovex.apimanager.response.getcart.cartV3.BundleUnits;
import com.belvovex.apimanager.response.getcart.cartV3.CartUnits;
import com.belvovex.apimanager.response.getcart.cartV3.UnitsMeta;
import com.belvovex.apimanager.response.getcart.cartdiscount.CartDiscount;

import java.util.ArrayList;
import java.util.HashMap;

public class Cart {

    /**
     * Wrapper whose available field carries the available units alongside an execution_time
     * string.
     */
    public Units units;
    /**
     * Keyed by String. Nothing here links these keys to units, cartUnits or bundleUnits, so
     * lookups depend on whatever keys the map was filled with.
     */
    public HashMap<String, UnitsMeta> unitsMeta;
    public CartDiscount cart_discount;
    public String cart_have_updates_message;
    /**
     * An int flag rather than a boolean, and 0 when never set. Nothing here ties the presence of
     * cart_have_updates_message to its value.
     */
    public int cart_have_updates;
    public String coupon_code;
    /**
     * Kept as a string next to its formatted form; nothing in this class parses it or produces the
     * formatted text from it.
     */
    public String coupon_value;
    public String coupon_value_formatted;
    /**
     * Declared as the base FreeShipping type, so it can hold a CartAGSFreeShipping or
     * FreeShippingOnPromotion instance. Code that needs the subclass fields must check the runtime
     * type and cast.
     */
    public FreeShipping freeShipping;
    /**
     * Wrapper whose item map is keyed by Integer; Unit.id_item is a String, so matching a unit to
     * its item needs a conversion.
     */
    public Items items;
    /**
     * Primitive int, so 0 means the id was never set.
     */
    public int id_cart;
    public String cartWaffarPrmotionMessage;
    public String cartWaffarPrmotionSavingFormatted;
    public String cartWaffarPrmotionSavingColor;
    /**
     * The saving is held as raw, formatted and color strings. None is computed from another, so
     * nothing keeps the three consistent.
     */
    public String cartWaffarPrmotionSaving;
    public String disclaimerUrl;
    public String disclaimerUrlTitle;
    public String disclaimerUrlText;
    /**
     * The disclaimer's message, URL, URL title and URL text are four independent strings, any of
     * which may be null.
     */
    public String disclaimerMsg;
    /**
     * Null until setCartUnits is called, because the list has no initializer; callers iterating it
     * should check for null first.
     */
    public ArrayList<CartUnits> cartUnits;
    public ArrayList<BundleUnits> bundleUnits;


    /**
     * Returns the stored list, not a copy, so adding or removing entries changes this cart's
     * bundleUnits.
     */
    public ArrayList<BundleUnits> getBundleUnits() {
        return bundleUnits;
    }

    public ArrayList<CartUnits> getCartUnits() {
        return cartUnits;
    }

    public String getCartWaffarPrmotionMessage() {
        return cartWaffarPrmotionMessage;
    }

    public String getCartWaffarPrmotionSaving() {
        return cartWaffarPrmotionSaving;
    }

    public String getCartWaffarPrmotionSavingColor() {
        return cartWaffarPrmotionSavingColor;
    }

    public String getCartWaffarPrmotionSavingFormatted() {
        return cartWaffarPrmotionSavingFormatted;
    }

    public CartDiscount getCart_discount() {
        return cart_discount;
    }

    public int getCart_have_updates() {
        return cart_have_updates;
    }

    public String getCart_have_updates_message() {
        return cart_have_updates_message;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public String getCoupon_value() {
        return coupon_value;
    }

    public String getCoupon_value_formatted() {
        return coupon_value_formatted;
    }

    public String getDisclaimerMsg() {
        return disclaimerMsg;
    }

    public String getDisclaimerUrl() {
        return disclaimerUrl;
    }

    public String getDisclaimerUrlText() {
        return disclaimerUrlText;
    }

    public String getDisclaimerUrlTitle() {
        return disclaimerUrlTitle;
    }

    public FreeShipping getFreeShipping() {
        return freeShipping;
    }

    public int getId_cart() {
        return id_cart;
    }

    public Items getItems() {
        return items;
    }

    public Units getUnits() {
        return units;
    }

    /**
     * Returns the live map, so a caller's puts and removes act on this cart's data directly.
     */
    public HashMap<String, UnitsMeta> getUnitsMeta() {
        return unitsMeta;
    }

    public void setBundleUnits(ArrayList<BundleUnits> bundleUnits) {
        this.bundleUnits = bundleUnits;
    }

    public void setCartUnits(ArrayList<CartUnits> cartUnits) {
        this.cartUnits = cartUnits;
    }

    public void setCartWaffarPrmotionMessage(String cartWaffarPrmotionMessage) {
        this.cartWaffarPrmotionMessage = cartWaffarPrmotionMessage;
    }

    public void setCartWaffarPrmotionSaving(String cartWaffarPrmotionSaving) {
        this.cartWaffarPrmotionSaving = cartWaffarPrmotionSaving;
    }

    public void setCartWaffarPrmotionSavingColor(String cartWaffarPrmotionSavingColor) {
        this.cartWaffarPrmotionSavingColor = cartWaffarPrmotionSavingColor;
    }

    public void setCartWaffarPrmotionSavingFormatted(String cartWaffarPrmotionSavingFormatted) {
        this.cartWaffarPrmotionSavingFormatted = cartWaffarPrmotionSavingFormatted;
    }

    public void setCart_discount(CartDiscount cart_discount) {
        this.cart_discount = cart_discount;
    }

    public void setCart_have_updates(int cart_have_updates) {
        this.cart_have_updates = cart_have_updates;
    }

    public void setCart_have_updates_message(String cart_have_updates_message) {
        this.cart_have_updates_message = cart_have_updates_message;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public void setCoupon_value(String coupon_value) {
        this.coupon_value = coupon_value;
    }

    public void setCoupon_value_formatted(String coupon_value_formatted) {
        this.coupon_value_formatted = coupon_value_formatted;
    }

    public void setDisclaimerMsg(String disclaimerMsg) {
        this.disclaimerMsg = disclaimerMsg;
    }

    public void setDisclaimerUrl(String disclaimerUrl) {
        this.disclaimerUrl = disclaimerUrl;
    }

    public void setDisclaimerUrlText(String disclaimerUrlText) {
        this.disclaimerUrlText = disclaimerUrlText;
    }

    public void setDisclaimerUrlTitle(String disclaimerUrlTitle) {
        this.disclaimerUrlTitle = disclaimerUrlTitle;
    }

    public void setFreeShipping(FreeShipping freeShipping) {
        this.freeShipping = freeShipping;
    }

    public void setId_cart(int id_cart) {
        this.id_cart = id_cart;
    }

    public void setItems(Items items) {
        this.items = items;
    }

    public void setUnits(Units units) {
        this.units = units;
    }

    public void setUnitsMeta(HashMap<String, UnitsMeta> unitsMeta) {
        this.unitsMeta = unitsMeta;
    }
}
