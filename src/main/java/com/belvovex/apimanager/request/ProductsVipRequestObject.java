/*
 * Mutable holder extending BaseProductRequestV1Object for a product query: three int show_ values,
 * Integer free_shipping, bundle and offers_limit, and String offer_id, productId and city_id.
 * Every field is public and paired with a getter and setter that copy the value straight through.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseProductRequestV1Object;

public class ProductsVipRequestObject extends BaseProductRequestV1Object {
 
    /**
     * The three show_ values are ints and read 0 until set; the Integer fields read null.
     */
    public int show_variations;
 
    public int show_offers;
 
    public int show_attributes;
 
    public Integer free_shipping;
 
    public Integer bundle;
 
    public String offer_id;
 
    /**
     * Reached through getOffer_limit and setOffer_limit, whose names differ from this field's.
     */
    public Integer offers_limit;
 
    /**
     * Uses camelCase, unlike offer_id and city_id, and its accessors keep that name.
     */
    public String productId;
    
    /**
     * Reached through getCityId and setCityId.
     */
    public String city_id;

    public Integer getBundle() {
        return bundle;
    }

    public String getCityId() {
        return city_id;
    }

    public Integer getFree_shipping() {
        return free_shipping;
    }

    public String getOffer_id() {
        return offer_id;
    }

    public Integer getOffer_limit() {
        return offers_limit;
    }

    public String getProductId() {
        return productId;
    }

    public int getShow_attributes() {
        return show_attributes;
    }

    public int getShow_offers() {
        return show_offers;
    }

    public int getShow_variations() {
        return show_variations;
    }

    public void setBundle(Integer bundle) {
        this.bundle = bundle;
    }

    public void setCityId(String cityId) {
        this.city_id = cityId;
    }

    public void setFree_shipping(Integer free_shipping) {
        this.free_shipping = free_shipping;
    }

    public void setOffer_id(String offer_id) {
        this.offer_id = offer_id;
    }

    public void setOffer_limit(Integer offer_limit) {
        this.offers_limit = offer_limit;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setShow_attributes(int show_attributes) {
        this.show_attributes = show_attributes;
    }

    public void setShow_offers(int show_offers) {
        this.show_offers = show_offers;
    }

    public void setShow_variations(int show_variations) {
        this.show_variations = show_variations;
    }
}
