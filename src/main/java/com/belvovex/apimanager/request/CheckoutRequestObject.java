/*
 * Gathers a customer's checkout choices: address, whether it is a pickup, pickup station and city,
 * the shipping service, a new-shipping-services flag and shipping_service_array_key. The fields
 * mix types. Ids and the pickup flag are strings, the pickup station and array key are boxed
 * Integers that start null, and the new-services flag is a primitive int that starts at 0.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

public class CheckoutRequestObject extends BaseRequestLegacyObject{


    public String id_customer;
    public String id_customer_address;
    /**
     * is_pickup is a String rather than a boolean, so whatever text is set is stored as given with
     * no check.
     */
    public String is_pickup;
    public Integer id_pickup_station;
    public String shipping_service;
    /**
     * As a primitive int this flag reads 0 until set and can't be left absent, unlike the Integer
     * fields beside it.
     */
    public int is_new_shipping_services;
    public String id_pickup_city;
    /**
     * A boxed Integer, so getShipping_service_array_key() returns null until set, and unboxing it
     * then would throw.
     */
    public Integer shipping_service_array_key;

    /**
     * Getters
     */

    public String getId_customer() {
        return id_customer;
    }

    public String getId_customer_address() {
        return id_customer_address;
    }

    public String getIs_pickup() {
        return is_pickup;
    }

    public Integer getId_pickup_station() {
        return id_pickup_station;
    }

    public String getShipping_service() {
        return shipping_service;
    }

    public int getIs_new_shipping_services() {
        return is_new_shipping_services;
    }

    public String getId_pickup_city() {
        return id_pickup_city;
    }

    public Integer getShipping_service_array_key() {
        return shipping_service_array_key;
    }

    /**
     * Setters
     */

    public void setId_customer(String id_customer) {
        this.id_customer = id_customer;
    }

    public void setId_customer_address(String id_customer_address) {
        this.id_customer_address = id_customer_address;
    }

    public void setIs_pickup(String is_pickup) {
        this.is_pickup = is_pickup;
    }

    public void setId_pickup_station(Integer id_pickup_station) {
        this.id_pickup_station = id_pickup_station;
    }

    public void setShipping_service(String shipping_service) {
        this.shipping_service = shipping_service;
    }

    public void setIs_new_shipping_services(int is_new_shipping_services) {
        this.is_new_shipping_services = is_new_shipping_services;
    }

    public void setId_pickup_city(String id_pickup_city) {
        this.id_pickup_city = id_pickup_city;
    }

    public void setShipping_service_array_key(Integer shipping_service_array_key) {
        this.shipping_service_array_key = shipping_service_array_key;
    }
}
