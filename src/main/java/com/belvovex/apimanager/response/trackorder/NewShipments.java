/*
 * Holder for one shipment's id, tracking text and expected delivery window, with a getter and
 * setter per field. The window bounds are stored as raw strings, so nothing here parses them or
 * checks that the start comes before the end.
 */
package com.belvovex.apimanager.response.trackorder;

public class NewShipments
{
    public int id;
    public String expected_delivery_date_from;
    public String tracking_details;
    public String expected_delivery_date_to;

    public String getExpected_delivery_date_from() {
        return expected_delivery_date_from;
    }

    public String getExpected_delivery_date_to() {
        return expected_delivery_date_to;
    }

    public int getId() {
        return id;
    }

    public String getTracking_details() {
        return tracking_details;
    }

    public void setExpected_delivery_date_from(String expected_delivery_date_from) {
        this.expected_delivery_date_from = expected_delivery_date_from;
    }

    public void setExpected_delivery_date_to(String expected_delivery_date_to) {
        this.expected_delivery_date_to = expected_delivery_date_to;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTracking_details(String tracking_details) {
        this.tracking_details = tracking_details;
    }
}
