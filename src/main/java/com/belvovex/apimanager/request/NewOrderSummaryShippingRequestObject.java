/*
 * Holds the values for an address or a pickup station, each stored unchanged by its setter.
 * Nothing here enforces that only one of customer_address_id and station_id is set.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

/**
 * Shipping options of the order summary for an address or a pickup station.
 */
public class NewOrderSummaryShippingRequestObject extends BaseRequestV1Object {

    public Integer primary;
    public String customer_id;
    public String customer_address_id;
    public Integer city_id;
    public Integer station_id;
    /**
     * is_pickup is an Integer flag while kyc_needed is a Boolean, so the two flags take different
     * types. Both stay null until they are set.
     */
    public Integer is_pickup;
    public Boolean kyc_needed;

    public void setPrimary(Integer primary) {
        this.primary = primary;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setCustomer_address_id(String customer_address_id) {
        this.customer_address_id = customer_address_id;
    }

    public void setCity_id(Integer city_id) {
        this.city_id = city_id;
    }

    public void setStation_id(Integer station_id) {
        this.station_id = station_id;
    }

    public void setIs_pickup(Integer is_pickup) {
        this.is_pickup = is_pickup;
    }

    public void setKyc_needed(Boolean kyc_needed) {
        this.kyc_needed = kyc_needed;
    }
}
