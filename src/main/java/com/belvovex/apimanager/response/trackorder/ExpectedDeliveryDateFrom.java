package com.belvovex.apimanager.response.trackorder;

import java.io.Serializable;

/**
 * Start of the expected delivery window of an order.
 */
public class ExpectedDeliveryDateFrom implements Serializable {
    public String datetime;
    public String timezone;

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
}
