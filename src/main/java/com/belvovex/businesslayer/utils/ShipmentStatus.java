package com.belvovex.businesslayer.utils;

import android.text.TextUtils;

/**
 * Shipment states, each bound to the status name used by the server.
 */

public enum ShipmentStatus {
    /**
     * The not shipped.
     */
    NotShipped("SHIPMENT_STATUS_NOT_SHIPPED"),
    /**
     * The initiated.
     */
    Initiated("SHIPMENT_STATUS_INITIATED"),
    /**
     * The delivered.
     */
    Delivered("SHIPMENT_STATUS_DELIVERED"),
    /**
     * The shipped.
     */
    Shipped("SHIPMENT_STATUS_SHIPPED"),
    /**
     * The OutForDelivery.
     */
    OutForDelivery("SHIPMENT_STATUS_OUT_FOR_DELIVERY"),
    /**
     * The Cancelled.
     */
    Cancelled("SHIPMENT_STATUS_CANCELED"),
    /**
     * The Despatched.
     */
    Despatched("SHIPMENT_STATUS_DISPATCHED"),
    /**
     * The Returned.
     */
    Returned("SHIPMENT_STATUS_RETURNED"),
    /**
     * The Ready.
     */
    Ready("SHIPMENT_STATUS_READY"),
    /**
     * The REFUSED.
     */
    Refused("SHIPMENT_STATUS_REFUSED"),
    /**
     * The ReadyForPickup.
     */
    ReadyForPickup("READY_FOR_PICKUP"),
    /**
     * The ReturnRequested.
     */
    ReturnRequested("SHIPMENT_STATUS_RETURN_REQUESTED"),
    /**
     * The CancelRequestSubmitted.
     */
    CancelRequestSubmitted("CANCELED_REQUEST"),
    /**
     * The CancelRequestRejected.
     */
    CancelRequestRejected("CANCELED_FAILED");


    /**
     * The name.
     */
    public final String name;

    /**
     * Instantiates a new shipment status.
     *
     * @param s the status name
     */
    ShipmentStatus(String s) {
        // name holds the server status string that getEnumConstant matches against.
        name = s;
    }

    /**
     * Gets the constant whose name matches the status, ignoring case; NotShipped if none matches.
     *
     * @param status the status
     * @return the shipment status
     */
    public static ShipmentStatus getEnumConstant(String status) {
        // Null or empty input becomes "" so the chain below cannot throw; it then falls through to
        // NotShipped.
        if (TextUtils.isEmpty(status)) {
            status = "";
        }
        // Each test compares with the server string, not the constant name, and ignores case.
        // "shipment_status_shipped" gives Shipped, but "Shipped" matches nothing. Some spellings
        // differ from the constants, e.g. Cancelled is "SHIPMENT_STATUS_CANCELED".
        if (status.equalsIgnoreCase(NotShipped.toString())) {
            return NotShipped;
        } else if (status.equalsIgnoreCase(Initiated.toString())) {
            return Initiated;
        } else if (status.equalsIgnoreCase(Delivered.toString())) {
            return Delivered;
        } else if (status.equalsIgnoreCase(Shipped.toString())) {
            return Shipped;
        } else if (status.equalsIgnoreCase(OutForDelivery.toString())) {
            return OutForDelivery;
        } else if (status.equalsIgnoreCase(Cancelled.toString())) {
            return Cancelled;
        } else if (status.equalsIgnoreCase(Despatched.toString())) {
            return Despatched;
        } else if (status.equalsIgnoreCase(Returned.toString())) {
            return Returned;
        } else if (status.equalsIgnoreCase(Ready.toString())) {
            return Ready;
        } else if (status.equalsIgnoreCase(Refused.toString())) {
            return Refused;
        } else if (status.equalsIgnoreCase(ReadyForPickup.toString())) {
            return ReadyForPickup;
        } else if (status.equalsIgnoreCase(ReturnRequested.toString())) {
            return ReturnRequested;
        } else if (status.equalsIgnoreCase(CancelRequestSubmitted.toString())) {
            return CancelRequestSubmitted;
        } else if (status.equalsIgnoreCase(CancelRequestRejected.toString())) {
            return CancelRequestRejected;
        }
        // Unknown text also yields NotShipped, so callers cannot tell an unknown status from a
        // real NotShipped.
        return NotShipped;
    }

    /**
     * Checks whether the given name equals this status name.
     *
     * @param compareName the compare name
     * @return the boolean
     */
    public boolean equalsName(String compareName) {
        // Unlike getEnumConstant, this match is case-sensitive; null gives false.
        return compareName != null && name.equals(compareName);
    }

    /**
     * toString returns the server string, so logging and concatenation show it, while valueOf and
     * name() still use the constant names.
     */
    @Override
    public String toString() {
        return name;
    }

}
