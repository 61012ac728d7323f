/*
 * Mutable holder extending BaseRequestLegacyObject for customer, address and pickup-city ids, an
 * int new_service_structure and a pickup string; all fields are public and most have plain
 * accessors.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

public class OrderSummaryGetShipingRequestObject extends BaseRequestLegacyObject {

    public String  id_customer;
    public String  id_customer_address;
    public String  id_pickup_city;
    /**
     * Primitive int, so 0 when not set.
     */
    public int new_service_structure;
    /**
     * Starts as "1" on every new instance; with no accessor, it changes only by writing the public
     * field directly.
     */
    public String  is_pickup   = "1";

    public String getId_customer() {
        return id_customer;
    }

    public String getId_customer_address() {
        return id_customer_address;
    }

    public String getId_pickup_city() {
        return id_pickup_city;
    }

    public int getNew_service_structure() {
        return new_service_structure;
    }

    public void setId_customer(String id_customer) {
        this.id_customer = id_customer;
    }

    public void setId_customer_address(String id_customer_address) {
        this.id_customer_address = id_customer_address;
    }

    public void setId_pickup_city(String id_pickup_city) {
        this.id_pickup_city = id_pickup_city;
    }

    public void setNew_service_structure(int new_service_structure) {
        this.new_service_structure = new_service_structure;
    }
}
