/*
 * Carries the values of one edited address, and each setter stores its argument unchanged. No
 * method here reads or checks the fields, so any field left unset stays null.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

/**
 * Fields of an edited address for the legacy "EditCustomerAddress" call.
 */
public class EditAddressRequestObject extends BaseRequestLegacyObject {

    /**
     * The edited address is named by a boxed Integer id, which stays null until
     * setId_customer_address is called. Unlike AddAdressRequestObject, this class holds no
     * customer id field.
     */
    public Integer id_customer_address;
    public String firstname;
    public String lastname;
    public String phone;
    /**
     * City and region ids are strings here, while AddAdressRequestObject holds them as the
     * Integers city and region. The two address requests therefore take different types for the
     * same data.
     */
    public String id_city;
    public String id_region;
    public String street;
    public String building_no;
    public String floor_no;
    public String apartment_no;
    public String housenumber;
    public String avenue;
    public String block_no;
    /**
     * is_primary is an Integer but do_not_call is a String, so a caller sets these two flags with
     * different types.
     */
    public Integer is_primary;
    public String do_not_call;
    public String nearest_landmark;
    public String address_location;
    /**
     * Longitude and latitude are strings passed through unchanged, so their format and precision
     * come from the caller.
     */
    public String longitude;
    public String latitude;
    public String note;
    public String ship_to;

    public void setId_customer_address(Integer id_customer_address) {
        this.id_customer_address = id_customer_address;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setId_city(String id_city) {
        this.id_city = id_city;
    }

    public void setId_region(String id_region) {
        this.id_region = id_region;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setBuilding_no(String building_no) {
        this.building_no = building_no;
    }

    public void setFloor_no(String floor_no) {
        this.floor_no = floor_no;
    }

    public void setApartment_no(String apartment_no) {
        this.apartment_no = apartment_no;
    }

    public void setHousenumber(String housenumber) {
        this.housenumber = housenumber;
    }

    public void setAvenue(String avenue) {
        this.avenue = avenue;
    }

    public void setBlock_no(String block_no) {
        this.block_no = block_no;
    }

    public void setIs_primary(Integer is_primary) {
        this.is_primary = is_primary;
    }

    public void setDo_not_call(String do_not_call) {
        this.do_not_call = do_not_call;
    }

    public void setNearest_landmark(String nearest_landmark) {
        this.nearest_landmark = nearest_landmark;
    }

    public void setAddress_location(String address_location) {
        this.address_location = address_location;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setShip_to(String ship_to) {
        this.ship_to = ship_to;
    }
}
