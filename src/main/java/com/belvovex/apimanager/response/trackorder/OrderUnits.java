/*
 * Holds one order unit's ids, price, seller, condition, images, quantity, feedback and review
 * options, note, discount and two status objects. Prices and the seller rating are strings, as
 * received, while quantity, the two can-flags and discount are ints. It has setters only, so
 * readers use the public fields.
 */
package com.belvovex.apimanager.response.trackorder;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A unit of an order in the order list.
 */
public class OrderUnits implements Serializable {
    /**
     * unitID and orderUnitId are two separate fields, and nothing here copies one to the other, so
     * set and read the one the data uses.
     */
    public String unitID;
    public String orderUnitId;
    public String shipmentId;
    public String itemId;
    /**
     * Kept as text; parse it before doing arithmetic.
     */
    public String price;
    public Warranty warranty;
    public String seller;
    public String sellerRating;
    public String shippingRate;
    public String condition;
    public String label;
    /**
     * Null until set; the setter keeps the caller's list.
     */
    public ArrayList<String> imagesStringArrayList;
    public int quantity;
    /**
     * An int rather than a boolean, defaulting to 0; leaveFeedback beside it is a separate string.
     */
    public int canLeaveFeedback;
    public String leaveFeedback;
    /**
     * Follows the same pattern as canLeaveFeedback: an int flag next to the writeReview string.
     */
    public int canWriteReview;
    public String writeReview;
    public String note;
    /**
     * status holds a Status and shipmentStatus holds a ShipmentStatus; they are set independently
     * and may disagree.
     */
    public Status status;
    public ShipmentStatus shipmentStatus;
    public String serialNumber;
    /**
     * The int discount and its formatted string are set separately, so nothing keeps them in step.
     */
    public int discount;
    public String discountFormatted;
    public String discountMessage;

    public void setUnitID(String unitID) {
        this.unitID = unitID;
    }

    public void setOrderUnitId(String orderUnitId) {
        this.orderUnitId = orderUnitId;
    }

    public void setShipmentId(String shipmentId) {
        this.shipmentId = shipmentId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setWarranty(Warranty warranty) {
        this.warranty = warranty;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public void setSellerRating(String sellerRating) {
        this.sellerRating = sellerRating;
    }

    public void setShippingRate(String shippingRate) {
        this.shippingRate = shippingRate;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setImagesStringArrayList(ArrayList<String> imagesStringArrayList) {
        this.imagesStringArrayList = imagesStringArrayList;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setCanLeaveFeedback(int canLeaveFeedback) {
        this.canLeaveFeedback = canLeaveFeedback;
    }

    public void setLeaveFeedback(String leaveFeedback) {
        this.leaveFeedback = leaveFeedback;
    }

    public void setCanWriteReview(int canWriteReview) {
        this.canWriteReview = canWriteReview;
    }

    public void setWriteReview(String writeReview) {
        this.writeReview = writeReview;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setShipmentStatus(ShipmentStatus shipmentStatus) {
        this.shipmentStatus = shipmentStatus;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setDiscountFormatted(String discountFormatted) {
        this.discountFormatted = discountFormatted;
    }

    public void setDiscountMessage(String discountMessage) {
        this.discountMessage = discountMessage;
    }
}
