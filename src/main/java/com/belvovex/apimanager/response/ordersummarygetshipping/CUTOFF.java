/*
 * Plain holder for a cutoff window and a delivery date range, reached from Setting through its
 * cutoff field. Every value, including times, dates and minute counts, is kept as an unparsed
 * string, and the getters and setters only read and write the public fields.
 */
package com.belvovex.apimanager.response.ordersummarygetshipping;

/**
 * Data class for CUTOFF
 */
public class CUTOFF {


    /**
     * The fields have no initial value beyond Java's null default and are public, so code can set
     * them directly without the setters.
     */
    public String cutoff_time_end;
    public String cutoff_time_start;
    public String date_now;
    public String delivery_date_from;
    public String delivery_date_to;
    public String is_premium;
    /**
     * Although it counts minutes, it is a string, so a caller must parse it and handle null or
     * non-numeric text before comparing or subtracting.
     */
    public String minutes_left;
    public String order_after_minutes;

    public String getCutoff_time_end() {
        return cutoff_time_end;
    }

    public String getCutoff_time_start() {
        return cutoff_time_start;
    }

    public String getDate_now() {
        return date_now;
    }

    public String getDelivery_date_from() {
        return delivery_date_from;
    }

    public String getDelivery_date_to() {
        return delivery_date_to;
    }

    public String getIs_premium() {
        return is_premium;
    }

    public String getMinutes_left() {
        return minutes_left;
    }

    public String getOrder_after_minutes() {
        return order_after_minutes;
    }

    public void setCutoff_time_end(String cutoff_time_end) {
        this.cutoff_time_end = cutoff_time_end;
    }

    public void setCutoff_time_start(String cutoff_time_start) {
        this.cutoff_time_start = cutoff_time_start;
    }

    public void setDate_now(String date_now) {
        this.date_now = date_now;
    }

    public void setDelivery_date_from(String delivery_date_from) {
        this.delivery_date_from = delivery_date_from;
    }

    public void setDelivery_date_to(String delivery_date_to) {
        this.delivery_date_to = delivery_date_to;
    }

    public void setIs_premium(String is_premium) {
        this.is_premium = is_premium;
    }

    public void setMinutes_left(String minutes_left) {
        this.minutes_left = minutes_left;
    }

    public void setOrder_after_minutes(String order_after_minutes) {
        this.order_after_minutes = order_after_minutes;
    }
}
