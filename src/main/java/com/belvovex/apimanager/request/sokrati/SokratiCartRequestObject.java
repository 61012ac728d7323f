/*
 * Carries cart-event values as public string fields with getter and setter pairs on top of the V1
 * base request. Most accessors store and return values as given. Two setters normalise amounts by
 * removing every comma, skipping null or empty input so that an earlier value survives. The region
 * getter falls back to the inherited country the first time it is read while empty, and it keeps
 * that value afterwards.
 */
package com.belvovex.apimanager.request.sokrati;

import android.text.TextUtils;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class SokratiCartRequestObject extends BaseRequestV1Object {

    public String ean;
    public String sku_id;

    public String app_name;
    public String device;
    public String region;
    public String app_version;
    public String os_name;
    public String os_version;
    public String lead_step;
    public String item_id;
    public String qty;
    public String seller_id;
    public String currency;
    public String unit_id;


    public String sku_url;


    public String path;


    public String res;

    public String client_id;


    public String _ur;


    public String product_names;

    public String getProduct_names() {
        return product_names;
    }

    public void setProduct_names(String product_names) {
        this.product_names = product_names;
    }



    /**
     * Assigning this public field directly bypasses the comma removal that setProduct_prices
     * applies.
     */
    public String product_prices;

    public String getProduct_prices() {
        return product_prices;
    }

    public void setProduct_prices(String product_prices) {
        // Null or empty input is ignored rather than stored, so a value set earlier stays in
        // place. Otherwise every comma is removed; for example, "1,299.00" becomes "1299.00".
        if (!TextUtils.isEmpty(product_prices)) {
            this.product_prices = product_prices.replaceAll(",", "");
        }
    }

    /**
     * Stored exactly as given, unlike the prices and the cart amount, so any commas stay in place.
     */
    public String product_quantities;

    public String getProduct_quantities() {
        return product_quantities;
    }

    public void setProduct_quantities(String product_quantities) {
        this.product_quantities = product_quantities;
    }

    public String getEan() {
        return ean;
    }

    public void setEan(String ean) {
        this.ean = ean;
    }

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getRegion() {
        // A null or empty region is replaced by the inherited country on first read and saved in
        // the field. Later reads return that saved value even if the country changes, though
        // setRegion can still override it.
        if (TextUtils.isEmpty(region)) {
            region = getCountry();
        }
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }




    public String getOs_version() {
        return os_version;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public String getLead_step() {
        return lead_step;
    }

    public void setLead_step(String lead_step) {
        this.lead_step = lead_step;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getSku_url() {
        return sku_url;
    }

    public void setSku_url(String sku_url) {
        this.sku_url = sku_url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String get_ur() {
        return _ur;
    }

    /**
     * The parameter is named symbol, but the value is stored in _ur unchanged and returned by
     * get_ur.
     */
    public void set_ur(String symbol) {
        this._ur = symbol;
    }

    /**
     * Like product_prices, a direct write to this public field skips the comma removal done by its
     * setter.
     */
    public String cart_amount;

    public String getCart_amount() {
        return cart_amount;
    }

    public void setCart_amount(String cart_amount) {
        // Follows the same rule as setProduct_prices: empty or null input leaves the current
        // amount as it is, and "12,500" is stored as "12500".
        if (!TextUtils.isEmpty(cart_amount)) {
            this.cart_amount = cart_amount.replaceAll(",", "");
        }
    }

    public String getOs_name() {
        return os_name;
    }

    public void setOs_name(String os_name) {
        this.os_name = os_name;
    }

    public String getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(String unit_id) {
        // Stored unchanged; unit_id, like every field here except region, has no fallback when it
        // is unset.
        this.unit_id = unit_id;
    }
}
