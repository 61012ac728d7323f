/*
 * Describes one cart unit with plain accessors. Ids and seller details are strings. Stock counts,
 * quantity, seller id and the international-shipping value are boxed Integers that stay null until
 * set. Price is a primitive double beside a separate formatted string. Each unit also carries a
 * warranty id and list, a gold flag and a status string. Unboxing any null Integer getter into an
 * int throws NullPointerException. For example, `int q = unit.getQuantity();` fails when quantity
 * was never set.
 */
package com.belvovex.apimanager.response.getcart;

import com.belvovex.apimanager.response.listsubresponse.ProductOfferWarranty;

import java.util.ArrayList;

public class Unit {

    public String id_unit;
    /**
     * A String here, while Item.id_item is an int and Items keys its map by Integer. Finding this
     * unit's item therefore means parsing this value; a non-numeric value would make
     * Integer.parseInt throw NumberFormatException.
     */
    public String id_item;
    public Integer quantity;
    public String delivery_time;
    public Integer id_seller;
    /**
     * amount, amount_reserved and amount_sold are three independent counts; nothing in this class
     * derives a remaining figure from them.
     */
    public Integer amount;
    public Integer amount_reserved;
    public Integer amount_sold;
    public String seller;
    public String seller_rating;
    public String location;
    /**
     * A primitive double that reads 0.0 when never set, so an unset price cannot be told apart
     * from a zero price.
     */
    public double price;
    /**
     * Not derived from price; the setters update each on its own, so the two can disagree.
     */
    public String price_formatted;
    /**
     * An Integer rather than a Boolean; null means the value was never set, which is distinct from
     * any numeric value.
     */
    public Integer has_international_shipping;
    public String unit_condition;
    public String offer_note;
    /**
     * Stored apart from unit_offer_warranty_list; nothing here checks that this id appears in that
     * list.
     */
    public String id_warranty;
    public String kindleText;
    public String kindleTextHtml;
    public ArrayList<ProductOfferWarranty> unit_offer_warranty_list;
    /**
     * The field is named isGoldItem, but its accessors follow the boolean bean pattern for a
     * property named goldItem: isGoldItem() and setGoldItem().
     */
    public boolean isGoldItem;
    public String unit_status;

    public Integer getAmount() {
        return amount;
    }

    public Integer getAmount_reserved() {
        return amount_reserved;
    }

    public Integer getAmount_sold() {
        return amount_sold;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public Integer getHas_international_shipping() {
        return has_international_shipping;
    }

    public String getId_item() {
        return id_item;
    }

    public Integer getId_seller() {
        return id_seller;
    }

    public String getId_unit() {
        return id_unit;
    }

    public String getId_warranty() {
        return id_warranty;
    }

    public String getKindleText() {
        return kindleText;
    }

    public String getKindleTextHtml() {
        return kindleTextHtml;
    }

    public String getLocation() {
        return location;
    }

    public String getOffer_note() {
        return offer_note;
    }

    public double getPrice() {
        return price;
    }

    public String getPrice_formatted() {
        return price_formatted;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public String getSeller() {
        return seller;
    }

    public String getSeller_rating() {
        return seller_rating;
    }

    public String getUnit_condition() {
        return unit_condition;
    }

    /**
     * Returns the stored list, not a copy, so a caller's changes act on this unit's warranties.
     */
    public ArrayList<ProductOfferWarranty> getUnit_offer_warranty_list() {
        return unit_offer_warranty_list;
    }

    public String getUnit_status() {
        return unit_status;
    }

    public boolean isGoldItem() {
        return isGoldItem;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setAmount_reserved(Integer amount_reserved) {
        this.amount_reserved = amount_reserved;
    }

    public void setAmount_sold(Integer amount_sold) {
        this.amount_sold = amount_sold;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public void setGoldItem(boolean goldItem) {
        isGoldItem = goldItem;
    }

    public void setHas_international_shipping(Integer has_international_shipping) {
        this.has_international_shipping = has_international_shipping;
    }

    public void setId_item(String id_item) {
        this.id_item = id_item;
    }

    public void setId_seller(Integer id_seller) {
        this.id_seller = id_seller;
    }

    public void setId_unit(String id_unit) {
        this.id_unit = id_unit;
    }

    public void setId_warranty(String id_warranty) {
        this.id_warranty = id_warranty;
    }

    public void setKindleText(String kindleText) {
        this.kindleText = kindleText;
    }

    public void setKindleTextHtml(String kindleTextHtml) {
        this.kindleTextHtml = kindleTextHtml;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setOffer_note(String offer_note) {
        this.offer_note = offer_note;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPrice_formatted(String price_formatted) {
        this.price_formatted = price_formatted;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public void setSeller_rating(String seller_rating) {
        this.seller_rating = seller_rating;
    }

    public void setUnit_condition(String unit_condition) {
        this.unit_condition = unit_condition;
    }

    public void setUnit_offer_warranty_list(ArrayList<ProductOfferWarranty> unit_offer_warranty_list) {
        this.unit_offer_warranty_list = unit_offer_warranty_list;
    }

    public void setUnit_status(String unit_status) {
        this.unit_status = unit_status;
    }
}
