/*
 * Holds one tracked order as a Serializable model. It keeps fee and total amounts mostly as
 * strings, along with the address, station and payment data, the order's units and bundle units,
 * and its shipments. Four string-keyed maps of units, bundle units, return units and return bundle
 * units are created empty on first read through their getters, so callers using those getters
 * never receive null, though direct field reads still can. Shipments live in shipmentMap, and
 * getShipmentMapAllOrder narrows it to the keys that also appear in the unit or bundle-unit map.
 * Setting the order timestamp overwrites the formatted timestamp too, so a separately formatted
 * value must be set after it.
 */
package com.belvovex.apimanager.response.trackorder;

import android.text.TextUtils;

import com.belvovex.apimanager.response.ordersummarygetshipping.Station;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Every field is public, so code may bypass the accessors, and the null-to-empty guarantee of the
 * map getters holds only for reads made through those getters.
 */
public class Orders implements Serializable {

    public PaymentInformation paymentInformation;

    public String additional_fees;

    public Address address;

    public ArrayList<BundleUnit> bundleUnit;

    public String coupon_fees;

    public String execution_time;

    /**
     * Numeric order id held as a long; it stays 0 until set.
     */
    public long id_order;

    public boolean isCbt;

    /**
     * Units grouped under string keys; getShipmentMapAllOrder keeps a shipment only if its key is
     * found here or in mapBundleUnits. It is null until it is set or until getMapUnits first runs.
     */
    public HashMap<String, ArrayList<Units>> mapUnits;

    /**
     * Bundle-unit counterpart of mapUnits, read the same way by getShipmentMapAllOrder; it is also
     * null until set or first read through getMapBundleUnits.
     */
    public HashMap<String, ArrayList<BundleUnit>> mapBundleUnits;

    /**
     * Single shipment reference kept apart from shipmentMap; setting one does not change the
     * other.
     */
    public Shipments shipments;

    /**
     * Starts as an empty map, so getShipmentMapAllOrder can iterate it on a fresh object;
     * setShipmentMap may replace it with any value, including null.
     */
    public HashMap<String, Shipments> shipmentMap = new HashMap<>();

    public HashMap<String, Shipments> getShipmentMap() {
        return shipmentMap;
    }

    public void setShipmentMap(HashMap<String, Shipments> shipmentMap) {
        this.shipmentMap = shipmentMap;
    }

    public String shipping_fees;

    public Station station;

    public ArrayList<Units> units;

    /**
     * Return units grouped by string key; getMapReturnUnits creates it empty when null and hands
     * back the live map, so entries added to that result stay in this order.
     */
    public HashMap<String, ArrayList<Units>> mapReturnUnits;

    /**
     * Return bundle units, created lazily by getReturnMapBundleUnits in the same way as
     * mapReturnUnits.
     */
    public HashMap<String, ArrayList<BundleUnit>> mapReturnBundleUnits;

    public String waffar_discount;

    public String waffar_label;

    /**
     * Unlike the other fee fields this one is a double, so it defaults to 0.0 rather than null.
     */
    public double warranty_fees;

    public String payment_method;

    public String order_timestamp;

    public String order_timestamp_formatted;

    public String ifdUrl;

    public String ifdPageTitle;

    /**
     * IFD message
     */
    public String ifdMsg;

    /**
     * VAT message
     */
    public String vatMsg;

    public String total_discount;

    public String subtotal;

    public String totalDiscountAndStatus;

    /**
     * Landing fees as a whole number, defaulting to 0. orderLandingFeesFormatted holds a separate
     * display string that is set independently, so the two can disagree if only one is updated.
     */
    public int orderLandingFees;

    public String orderLandingFeesFormatted;

    public String total_price;

    public String totalShipPrice;

    /**
     * Whether self cancellation is available for this order
     */
    public boolean hasSelfCancellation = true;

    /**
     * Whether self return is available for this order
     */
    public boolean hasSelfReturn = true;


    /**
     * Gets the value of hasSelfReturn.
     *
     * @return true if self return is available
     */
    public boolean hasSelfReturn() {
        return hasSelfReturn;
    }

    /**
     * Sets the value of hasSelfReturn.
     *
     * @param hasSelfReturn true if self return is available
     */
    public void setHasSelfReturn(final boolean hasSelfReturn) {
        this.hasSelfReturn = hasSelfReturn;
    }


    /**
     * Gets the value of hasSelfCancellation.
     *
     * @return true if self cancellation is available
     */
    public boolean hasSelfCancellation() {
        return hasSelfCancellation;
    }

    /**
     * Sets the value of hasSelfCancellation.
     *
     * @param hasSelfCancellation true if self cancellation is available
     */
    public void setHasSelfCancellation(final boolean hasSelfCancellation) {
        this.hasSelfCancellation = hasSelfCancellation;
    }

    public String getAdditional_fees() {
        return additional_fees;
    }

    public void setAdditional_fees(String additional_fees) {
        this.additional_fees = additional_fees;
    }

    public PaymentInformation getPaymentInformation() {
        return paymentInformation;
    }

    public void setPaymentInformation(PaymentInformation paymentInformation) {
        this.paymentInformation = paymentInformation;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public ArrayList<BundleUnit> getBundleUnit() {
        return bundleUnit;
    }

    public void setBundleUnit(ArrayList<BundleUnit> bundleUnit) {
        this.bundleUnit = bundleUnit;
    }

    public String getCoupon_fees() {
        return coupon_fees;
    }

    public void setCoupon_fees(String coupon_fees) {
        this.coupon_fees = coupon_fees;
    }

    public String getExecution_time() {
        return execution_time;
    }

    public void setExecution_time(String execution_time) {
        this.execution_time = execution_time;
    }

    public long getId_order() {
        return id_order;
    }

    public void setId_order(long id_order) {
        this.id_order = id_order;
    }

    public boolean getIsCbt() {
        return isCbt;
    }

    public void setIsCbt(boolean isCbt) {
        this.isCbt = isCbt;
    }

    public HashMap<String, ArrayList<BundleUnit>> getMapBundleUnits() {
        // Creating the map on demand lets the caller put entries into the returned map and have
        // them persist in this object.
        if (mapBundleUnits == null) {
            mapBundleUnits = new HashMap<>();
        }
        return mapBundleUnits;
    }

    public void setMapBundleUnits(HashMap<String, ArrayList<BundleUnit>> mapBundleUnits) {
        this.mapBundleUnits = mapBundleUnits;
    }

    public HashMap<String, ArrayList<Units>> getMapUnits() {
        // Same lazy creation as getMapBundleUnits; a fresh order returns an empty map here rather
        // than null.
        if (mapUnits == null) {
            mapUnits = new HashMap<>();
        }
        return mapUnits;
    }

    public void setMapUnits(HashMap<String, ArrayList<Units>> mapUnits) {
        this.mapUnits = mapUnits;
    }

    public Shipments getShipments() {
        return shipments;
    }

    public String getShipping_fees() {
        return shipping_fees;
    }

    public void setShipping_fees(String shipping_fees) {
        this.shipping_fees = shipping_fees;
    }

    public Station getStation() {
        return station;
    }

    public void setStation(Station station) {
        this.station = station;
    }

    public ArrayList<Units> getUnits() {
        return units;
    }

    public void setUnits(ArrayList<Units> units) {
        this.units = units;
    }

    public HashMap<String, ArrayList<Units>> getMapReturnUnits() {
        if (mapReturnUnits == null) {
            mapReturnUnits = new HashMap<>();
        }
        return mapReturnUnits;
    }

    public HashMap<String, ArrayList<BundleUnit>> getReturnMapBundleUnits() {
        if (mapReturnBundleUnits == null) {
            mapReturnBundleUnits = new HashMap<>();
        }
        return mapReturnBundleUnits;
    }

    public String getWaffarDiscount() {
        return waffar_discount;
    }

    public void setWaffarDiscount(String waffarDiscount) {
        this.waffar_discount = waffarDiscount;
    }

    public String getWaffar_label() {
        return waffar_label;
    }

    public void setWaffar_label(String waffar_label) {
        this.waffar_label = waffar_label;
    }

    public double getWarranty_fees() {
        return warranty_fees;
    }

    public void setWarranty_fees(double warranty_fees) {
        this.warranty_fees = warranty_fees;
    }

    /**
     * Gets the value of payment_method.
     *
     * @return Method of payment for this order.
     */
    public String getPayment_method() {
        return payment_method;
    }

    /**
     * Sets the value of payment_method.
     *
     * @param payment_method Method of payment for this order.
     */
    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    public void setShipments(Shipments shipments) {
        this.shipments = shipments;
    }

    public String getOrder_timestamp() {
        return order_timestamp;
    }

    public void setOrder_timestamp(String order_timestamp) {
        this.order_timestamp = order_timestamp;
        // The raw value is copied into order_timestamp_formatted. Calling
        // setOrder_timestamp_formatted first and this setter second would lose the formatted text.
        setOrder_timestamp_formatted(order_timestamp);
    }

    public String getIfdUrl() {
        return ifdUrl;
    }

    public void setIfdUrl(final String ifdUrl) {
        this.ifdUrl = ifdUrl;
    }

    public String getIfdPageTitle() {
        return ifdPageTitle;
    }

    public void setIfdPageTitle(final String ifdPageTitle) {
        this.ifdPageTitle = ifdPageTitle;
    }

    public String getIfdMsg() {
        return ifdMsg;
    }

    public String getVatMsg() {
        return vatMsg;
    }

    public void setVatMsg(final String vatMsg) {
        this.vatMsg = vatMsg;
    }

    public String getTotal_discount() {
        return total_discount;
    }

    public void setTotal_discount(String total_discount) {
        this.total_discount = total_discount;
    }

    public String getTotalDiscountAndStatus() {
        return totalDiscountAndStatus;
    }

    public void setTotalDiscountAndStatus(final String totalDiscountAndStatus) {
        this.totalDiscountAndStatus = totalDiscountAndStatus;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getTotalShipPrice() {
        return totalShipPrice;
    }

    public void setTotalShipPrice(String totalShipPrice) {
        this.totalShipPrice = totalShipPrice;
    }

    public String getOrder_timestamp_formatted() {
        return order_timestamp_formatted;
    }

    public void setOrder_timestamp_formatted(String order_timestamp_formatted) {
        this.order_timestamp_formatted = order_timestamp_formatted;
    }

    /**
     * Sets the value of ifdMsg.
     *
     * @param ifdMsg IFD message
     */
    public void setIfdMsg(final String ifdMsg) {
        this.ifdMsg = ifdMsg;
    }

    /**
     * Returns the shipments whose key is present in the units or bundle units map.
     *
     * @return filtered shipment map
     */
    public HashMap<String, Shipments> getShipmentMapAllOrder() {
        // A new map is built, so removing entries from the result leaves shipmentMap intact. The
        // Shipments values themselves are shared, not copied.
        HashMap<String, Shipments> finalMap = new HashMap<>();
        // Precondition: shipmentMap must not be null, since keySet() is called on it directly.
        HashMap<String, Shipments> shipmentMap = getShipmentMap();
        Iterator<String> iterator = shipmentMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Null and empty keys are skipped, because TextUtils.isEmpty is true for both.
            if (!TextUtils.isEmpty(key)) {
                // These getters create empty unit maps as a side effect when the fields are null.
                // Example: shipment keys A, B and an empty key, with units under A and bundle
                // units under C, yield a map holding only A.
                if (getMapUnits().containsKey(key) || getMapBundleUnits().containsKey(key)) {
                    finalMap.put(key, shipmentMap.get(key));
                }
            }
        }
        return finalMap;
    }

    public int getOrderLandingFees() {
        return orderLandingFees;
    }

    public void setOrderLandingFees(int orderLandingFees) {
        this.orderLandingFees = orderLandingFees;
    }

    public String getOrderLandingFeesFormatted() {
        return orderLandingFeesFormatted;
    }

    public void setOrderLandingFeesFormatted(String orderLandingFeesFormatted) {
        this.orderLandingFeesFormatted = orderLandingFeesFormatted;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }
}
