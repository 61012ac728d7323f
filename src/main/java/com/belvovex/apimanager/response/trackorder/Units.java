/*
 * Holds one order unit as shown when tracking an order: its ids, quantity, prices, warranty,
 * shipment and return status, review state and restriction flags. Every field is public, and the
 * getters and setters below only read or assign it, with no checks or conversions. Identity rests
 * on just three of the fields. `equals` and `hashCode` compare the unit, item and shipment ids,
 * ignoring case, so two units with the same ids but a different status, price or quantity count as
 * equal. `hashCode` folds case the same way `equals` does, so units that are equal always get the
 * same hash.
 */
package com.belvovex.apimanager.response.trackorder;

import com.belvovex.apimanager.response.selfreturn.NonReturnableRestrictedItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Callers can read and write the fields directly or through the accessors. Both paths touch the
 * same storage, so a value set one way is seen the other way.
 */
public class Units implements Serializable
{
    /**
     * Only `id_unit`, `id_item` and `id_shipment` take part in `equals` and `hashCode`. Every
     * other field can differ between two units that compare equal.
     */
    public String id_unit;
    public String id_item;
    public String id_order_unit;
    public String id_shipment;
    /**
     * A plain int that defaults to 0 when never set. No setter or getter checks its range.
     */
    public int quantity;
    public String unit_condition;
    /**
     * This numeric status sits beside the string `shipment_status` and the message-key fields.
     * Each is set on its own, and nothing here keeps them consistent with one another.
     */
    public int id_shipment_status;
    /**
     * Money values such as `shipping_rate`, `price` and the warranty prices are kept as strings.
     * Nothing in this class parses them or does arithmetic on them.
     */
    public String shipping_rate;
    public String price;
    public int unit_discount;
    public String unit_discount_message;
    public int item_rate;
    public String item_review;
    public ArrayList<String> images;
    public String unit_serial_number;
    public String warranty_title;
    public String warranty_price;
    public String warranty_price_raw;
    public String title;
    public String seller_rating;
    public String seller;
    public Status status;
    public String shipment_status;
    public String shipment_status_description_message_key;
    public String shipment_status_message_key;
    public String shipment_status_description;
    public String unit_status;
    public String offer_note;
    public String delivery_estimation;
    /**
     * The `return_*` fields describe the return shipment in the same shape as the shipment status
     * fields above. They too are set independently.
     */
    public int return_id_shipment_status;
    public String id_bundle;
    public String return_shipment_status_message_key;
    public String return_shipment_status_description_message_key;
    public String return_shipment_status_description;
    public String return_shipment_status;
    /**
     * The boolean flags default to false until a setter or a direct write changes them.
     */
    public boolean isEligibleToReturn;
    public String return_shipment_id;
    public boolean canWriteReview;
    public boolean showCancelButton;

    public ArrayList<Integer> item_rate_reasons;
    public NonReturnableRestrictedItem nonReturnableRestrictedItem;
    public boolean isRestrictedItem;
    public String write_review;
    /**
     * `can_leave_feedback` is an int, not a boolean, and any value is accepted.
     */
    public int can_leave_feedback;
    public String return_window_message;
    public String unitDiscountFormatted;
    public boolean isAGS;

    @Override
    public boolean equals(Object object)
    {
        // The unit, item and shipment ids must all match for the units to be equal. For example,
        // ids ("U1", "I9", null) equal ("u1", "i9", null), because case is ignored and null
        // matches null.
        Units compareSet = (Units) object;
        return sameId(getId_unit(), compareSet.getId_unit()) && sameId(getId_item(), compareSet.getId_item()) && sameId(getId_shipment(), compareSet.getId_shipment());

    }

    @Override
    public int hashCode()
    {
        // Combines the three id hashes in the same order that `equals` checks them. With hashes a,
        // b and c the result is 31*(31*a + b) + c, and int overflow simply wraps.
        return 31 * (31 * idHash(getId_unit()) + idHash(getId_item())) + idHash(getId_shipment());
    }

    /**
     * A null id matches only another null. Otherwise `equalsIgnoreCase` decides, and it returns
     * false when `second` is null.
     */
    private static boolean sameId(String first, String second)
    {
        return first == null ? second == null : first.equalsIgnoreCase(second);
    }

    private static int idHash(String id)
    {
        // A null id hashes to 0, the same as an empty string. This is allowed because ids that are
        // not equal may still share a hash.
        if (id == null) {
            return 0;
        }
        int hash = 0;
        for (int i = 0; i < id.length(); i++) {
            // Mapping each char to upper case and then back to lower case gives every pair that
            // `equalsIgnoreCase` treats as equal the same code. For example, "A1" and "a1" both
            // give 31*97 + 49 = 3056.
            hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(id.charAt(i)));
        }
        return hash;
    }

    public String getUnit_condition() {
        return unit_condition;
    }

    public String getSeller() {
        return seller;
    }

    public String getId_shipment() {
        return id_shipment;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getShipping_rate() {
        return shipping_rate;
    }

    public String getPrice() {
        return price;
    }

    public String getItem_review() {
        return item_review;
    }

    /**
     * Returns the stored list itself, so a change the caller makes to it also changes this unit.
     */
    public ArrayList<String> getImages() {
        return images;
    }

    public Status getStatus() {
        return status;
    }

    public String getId_unit() {

        return id_unit;
    }

    public String getId_order_unit() {
        return id_order_unit;
    }

    public String getId_item() {

        return id_item;
    }

    public int getUnit_discount() {
        return unit_discount;
    }

    public String getUnit_discount_message() {
        return unit_discount_message;
    }

    public String getTitle() {
        return title;
    }

    public int getId_shipment_status() {
        return id_shipment_status;
    }

    public int getItem_rate() {
        return item_rate;
    }

    public int getCan_leave_feedback() {
        return can_leave_feedback;
    }

    public String getSeller_rating() {
        return seller_rating;
    }

    public String getOffer_note() {
        return offer_note;
    }

    public String getDelivery_estimation() {
        return delivery_estimation;
    }

    public String getId_bundle() {
        return id_bundle;
    }

    public String getUnit_serial_number() {
        return unit_serial_number;
    }

    public String getWarranty_title() {
        return warranty_title;
    }

    public String getWarranty_price() {
        return warranty_price;
    }

    public String getWarranty_price_raw() {
        return warranty_price_raw;
    }

    public String getShipment_status_description_message_key() {
        return shipment_status_description_message_key;
    }

    public String getReturn_shipment_id() {
        return return_shipment_id;
    }

    public String getShipment_status_message_key() {
        return shipment_status_message_key;
    }

    public String getShipment_status_description() {
        return shipment_status_description;
    }

    public String getReturn_shipment_status() {
        return return_shipment_status;
    }

    public String getReturnWindowMessage() {
        return return_window_message;
    }

    public String getReturn_shipment_status_description() {
        return return_shipment_status_description;
    }

    public String getReturn_shipment_status_description_message_key() {
        return return_shipment_status_description_message_key;
    }

    public String getWrite_review() {
        return write_review;
    }

    public String getShipment_status() {
        return shipment_status;
    }

    public int getReturn_id_shipment_status() {
        return return_id_shipment_status;
    }

    public String getReturn_shipment_status_message_key() {
        return return_shipment_status_message_key;
    }

    /**
     * The getter shares its name with the field and just returns it.
     */
    public boolean isEligibleToReturn() {
        return isEligibleToReturn;
    }

    public boolean isCanWriteReview() {
        return canWriteReview;
    }

    public ArrayList<Integer> getItem_rate_reasons() {
        return item_rate_reasons;
    }

    public boolean isShowCancelButton() {
        return showCancelButton;
    }

    public NonReturnableRestrictedItem getNonReturnableRestrictedItem() {
        return nonReturnableRestrictedItem;
    }

    public boolean isRestrictedItem() {
        return isRestrictedItem;
    }

    public String getUnit_status() {
        return unit_status;
    }

    public String getUnitDiscountFormatted() {
        return unitDiscountFormatted;
    }

    public boolean isAGS() {
        return isAGS;
    }

    /**
     * Writes the `isAGS` field that `isAGS()` reads.
     */
    public void setAGS(boolean AGS) {
        isAGS = AGS;
    }

    public void setShipping_rate(String shipping_rate) {
        this.shipping_rate = shipping_rate;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Stores the caller's list reference directly.
     */
    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setShipment_status_description(String shipment_status_description) {
        this.shipment_status_description = shipment_status_description;
    }

    public void setReturn_shipment_status(String return_shipment_status) {
        this.return_shipment_status = return_shipment_status;
    }

    public void setReturn_shipment_status_description(String return_shipment_status_description) {
        this.return_shipment_status_description = return_shipment_status_description;
    }

    public void setReturn_shipment_status_description_message_key(String return_shipment_status_description_message_key) {
        this.return_shipment_status_description_message_key = return_shipment_status_description_message_key;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEligibleToReturn(boolean eligibleToReturn) {
        isEligibleToReturn = eligibleToReturn;
    }

    public void setCanWriteReview(boolean canWriteReview) {
        this.canWriteReview = canWriteReview;
    }

    public void setShowCancelButton(boolean showCancelButton) {
        this.showCancelButton = showCancelButton;
    }

    public void setItem_rate_reasons(ArrayList<Integer> item_rate_reasons) {
        this.item_rate_reasons = item_rate_reasons;
    }

    public void setNonReturnableRestrictedItem(NonReturnableRestrictedItem nonReturnableRestrictedItem) {
        this.nonReturnableRestrictedItem = nonReturnableRestrictedItem;
    }

    public void setRestrictedItem(boolean restrictedItem) {
        isRestrictedItem = restrictedItem;
    }

    public void setShipment_status(String shipment_status) {
        this.shipment_status = shipment_status;
    }

    public void setId_shipment_status(int id_shipment_status) {
        this.id_shipment_status = id_shipment_status;
    }

    public void setShipment_status_message_key(String shipment_status_message_key) {
        this.shipment_status_message_key = shipment_status_message_key;
    }

    public void setItem_review(String item_review) {
        this.item_review = item_review;
    }

    public void setId_bundle(String id_bundle) {
        this.id_bundle = id_bundle;
    }

    public void setSeller_rating(String seller_rating) {
        this.seller_rating = seller_rating;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public void setUnit_status(String unit_status) {
        this.unit_status = unit_status;
    }

    /**
     * Changing an identity id alters `equals` and `hashCode`. A unit already held in a hash-based
     * set or map stays filed under its old hash, so update it before inserting it.
     */
    public void setId_unit(String id_unit) {
        this.id_unit = id_unit;
    }

    public void setId_order_unit(String id_order_unit) {
        this.id_order_unit = id_order_unit;
    }

    /**
     * Part of identity, like `setId_unit`.
     */
    public void setId_item(String id_item) {
        this.id_item = id_item;
    }

    public void setUnit_condition(String unit_condition) {
        this.unit_condition = unit_condition;
    }


    public void setWrite_review(String write_review) {
        this.write_review = write_review;
    }

    /**
     * Any int is accepted, including zero or a negative value.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;

    }

    public void setUnit_discount(int unit_discount) {
        this.unit_discount = unit_discount;
    }

    public void setUnit_discount_message(String unit_discount_message) {
        this.unit_discount_message = unit_discount_message;
    }

    public void setShipment_status_description_message_key(String shipment_status_description_message_key) {
        this.shipment_status_description_message_key = shipment_status_description_message_key;
    }

    /**
     * Part of identity, like `setId_unit`.
     */
    public void setId_shipment(String id_shipment) {
        this.id_shipment = id_shipment;
    }

    public void setItem_rate(int item_rate) {
        this.item_rate = item_rate;
    }

    public void setCan_leave_feedback(int can_leave_feedback) {
        this.can_leave_feedback = can_leave_feedback;
    }

    public void setOffer_note(String offer_note) {
        this.offer_note = offer_note;
    }

    public void setDelivery_estimation(String delivery_estimation) {
        this.delivery_estimation = delivery_estimation;
    }

    public void setUnit_serial_number(String unit_serial_number) {
        this.unit_serial_number = unit_serial_number;
    }

    public void setWarranty_title(String warranty_title) {
        this.warranty_title = warranty_title;
    }

    public void setWarranty_price(String warranty_price) {
        this.warranty_price = warranty_price;
    }

    public void setWarranty_price_raw(String warranty_price_raw) {
        this.warranty_price_raw = warranty_price_raw;
    }


    public void setReturn_shipment_id(String return_shipment_id) {
        this.return_shipment_id = return_shipment_id;
    }

    public void setReturn_id_shipment_status(int return_id_shipment_status) {
        this.return_id_shipment_status = return_id_shipment_status;
    }

    public void setReturn_shipment_status_message_key(String return_shipment_status_message_key) {
        this.return_shipment_status_message_key = return_shipment_status_message_key;
    }

    public void setReturnWindowMessage(String return_window_message) {
        this.return_window_message = return_window_message;
    }

    public void setUnitDiscountFormatted(String unitDiscountFormatted) {
        this.unitDiscountFormatted = unitDiscountFormatted;
    }
}
