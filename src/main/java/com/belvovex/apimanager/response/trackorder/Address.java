/*
 * Holds a delivery address as name, location, contact and map fields, and builds display strings
 * from them. getFullName and getFullAddress both pass their parts to join. join trims each part
 * and skips null, blank and "null" parts, so missing fields leave no stray separators. Coordinates
 * are kept as strings, as received.
 */
package com.belvovex.apimanager.response.trackorder;

import java.io.Serializable;

/**
 * The delivery address of a tracked order.
 */
public class Address implements Serializable {
    public String idAddress;
    public String idOriginalAddress;
    public String firstname;
    public String lastname;
    public String city;
    public String region;
    public String country;
    public Phone phone;
    public HouseNumber houseNumber;
    public String address_type;
    public String address_location;
    public String block_no;
    public String building_no;
    public String floor_no;
    public String apartment_no;
    public String gender;
    public String do_not_call;
    public String nearest_landmark;
    public String delivery_time_category;
    /**
     * Stored as strings; parse them before using them as numbers.
     */
    public String longitude;
    public String latitude;
    public String governorateId;
    public String governorateName;

    public String getIdAddress() {
        return idAddress;
    }

    public void setIdAddress(String idAddress) {
        this.idAddress = idAddress;
    }

    public String getIdOriginalAddress() {
        return idOriginalAddress;
    }

    public void setIdOriginalAddress(String idOriginalAddress) {
        this.idOriginalAddress = idOriginalAddress;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public Phone getPhone() {
        return phone;
    }

    public void setPhone(Phone phone) {
        this.phone = phone;
    }

    public void setHouseNumber(HouseNumber houseNumber) {
        this.houseNumber = houseNumber;
    }

    public void setAddress_type(String address_type) {
        this.address_type = address_type;
    }

    public void setAddress_location(String address_location) {
        this.address_location = address_location;
    }

    public void setBlock_no(String block_no) {
        this.block_no = block_no;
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

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setDo_not_call(String do_not_call) {
        this.do_not_call = do_not_call;
    }

    public void setNearest_landmark(String nearest_landmark) {
        this.nearest_landmark = nearest_landmark;
    }

    public void setDelivery_time_category(String delivery_time_category) {
        this.delivery_time_category = delivery_time_category;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getGovernorateId() {
        return governorateId;
    }

    public void setGovernorateId(String governorateId) {
        this.governorateId = governorateId;
    }

    public void setGovernorateName(String governorateName) {
        this.governorateName = governorateName;
    }

    /**
     * Joins the first and last name with one space; if one is missing only the other is returned,
     * and if both are missing the result is "" rather than null.
     */
    public String getFullName() {
        return join(" ", firstname, lastname);
    }

    /**
     * The filled parts of the address, from the building to the city, joined by ", ".
     */
    public String getFullAddress() {
        // The order runs building, floor, apartment, block, location, landmark, region, city;
        // country and governorate are not included. For example, building "12", floor null,
        // apartment "null", block "  " and city " City " give "12, City".
        return join(", ", building_no, floor_no, apartment_no, block_no, address_location, nearest_landmark, region, city);
    }

    /**
     * Always returns a non-null string, which is empty when no part survives the filter.
     */
    private static String join(String separator, String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            // A part is skipped if it is null, empty after trimming, or the literal text "null" in
            // any case, such as "NULL".
            if (part == null || part.trim().isEmpty() || "null".equalsIgnoreCase(part.trim())) continue;
            // The separator is added only before the second and later kept parts, so the result
            // never starts or ends with one.
            if (builder.length() > 0) builder.append(separator);
            // Parts are trimmed before joining, so " 5 " becomes "5".
            builder.append(part.trim());
        }
        return builder.toString();
    }
}
