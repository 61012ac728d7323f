/*
 * Holds one saved address, with its name, street-level parts, city, region and governorate, phone
 * flags, coordinates and optional KYC details, and turns it into one line of text. Every field is
 * public and has a getter and setter; the accessors of interceptAddress are the only ones named
 * hasInterceptAddress and setIfInterceptAddress. toStringWithoutCountry reads the street-to-city
 * fields in a fixed order and skips blank ones, so country, names, phone, note and coordinates
 * never appear in that text.
 */
package com.belvovex.apimanager.response.addressgetalladdress;

import com.belvovex.apimanager.response.newordersummaryshipping.KycDetails;
import java.io.Serializable;

/**
 * An address of the customer's address book.
 */
public class Address implements Serializable {
    /**
     * Numeric id of the address; 0 when never set.
     */
    public int id_customer_address;
    public String firstname;
    public String lastname;
    public String street;
    public String building_no;
    public String floor_no;
    public String apartment_no;
    public String housenumber;
    public String avenue;
    public String block_no;
    public String nearest_landmark;
    public String address_location;
    public String note;
    public String city;
    /**
     * City and region each come as a name and as a numeric id; they are set separately, and
     * nothing here keeps the two in step.
     */
    public int id_city;
    public String region;
    public int id_region;
    /**
     * A second region id kept next to id_region; the class holds both and derives neither from the
     * other.
     */
    public int old_region_id;
    public String country;
    public String phone;
    /**
     * Held as a string rather than a boolean.
     */
    public String is_verified_phone;
    /**
     * is_primary and do_not_call are ints, not booleans; the class gives them no meaning beyond
     * the stored number.
     */
    public int is_primary;
    public int do_not_call;
    /**
     * Coordinates are kept as strings; turning them into numbers, and handling blank text, is left
     * to the reader.
     */
    public String latitude;
    public String longitude;
    /**
     * A string here, like Governorate.id, while the city and region ids are ints.
     */
    public String governorateId;
    public String governorateName;
    public boolean should_be_updated;
    public boolean interceptAddress;
    public KycDetails kycDetails;

    public int getId_customer_address() {
        return id_customer_address;
    }

    public void setId_customer_address(int id_customer_address) {
        this.id_customer_address = id_customer_address;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getBuilding_no() {
        return building_no;
    }

    public void setBuilding_no(String building_no) {
        this.building_no = building_no;
    }

    public String getFloor_no() {
        return floor_no;
    }

    public void setFloor_no(String floor_no) {
        this.floor_no = floor_no;
    }

    public String getApartment_no() {
        return apartment_no;
    }

    public void setApartment_no(String apartment_no) {
        this.apartment_no = apartment_no;
    }

    public String getHousenumber() {
        return housenumber;
    }

    public void setHousenumber(String housenumber) {
        this.housenumber = housenumber;
    }

    public String getAvenue() {
        return avenue;
    }

    public void setAvenue(String avenue) {
        this.avenue = avenue;
    }

    public String getBlock_no() {
        return block_no;
    }

    public void setBlock_no(String block_no) {
        this.block_no = block_no;
    }

    public String getNearest_landmark() {
        return nearest_landmark;
    }

    public void setNearest_landmark(String nearest_landmark) {
        this.nearest_landmark = nearest_landmark;
    }

    public String getAddress_location() {
        return address_location;
    }

    public void setAddress_location(String address_location) {
        this.address_location = address_location;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getId_city() {
        return id_city;
    }

    public void setId_city(int id_city) {
        this.id_city = id_city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public int getId_region() {
        return id_region;
    }

    public void setId_region(int id_region) {
        this.id_region = id_region;
    }

    public int getOld_region_id() {
        return old_region_id;
    }

    public void setOld_region_id(int old_region_id) {
        this.old_region_id = old_region_id;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIs_verified_phone() {
        return is_verified_phone;
    }

    public void setIs_verified_phone(String is_verified_phone) {
        this.is_verified_phone = is_verified_phone;
    }

    public int getIs_primary() {
        return is_primary;
    }

    public void setIs_primary(int is_primary) {
        this.is_primary = is_primary;
    }

    public int getDo_not_call() {
        return do_not_call;
    }

    public void setDo_not_call(int do_not_call) {
        this.do_not_call = do_not_call;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getGovernorateId() {
        return governorateId;
    }

    public void setGovernorateId(String governorateId) {
        this.governorateId = governorateId;
    }

    public String getGovernorateName() {
        return governorateName;
    }

    public void setGovernorateName(String governorateName) {
        this.governorateName = governorateName;
    }

    public boolean isShould_be_updated() {
        return should_be_updated;
    }

    public void setShould_be_updated(boolean should_be_updated) {
        this.should_be_updated = should_be_updated;
    }

    /**
     * Uses a has prefix instead of is, so tools that follow the JavaBeans naming rules will not
     * pair it with interceptAddress as its getter.
     */
    public boolean hasInterceptAddress() {
        return interceptAddress;
    }

    /**
     * Also off the usual setter pattern; it writes the same public field that hasInterceptAddress
     * reads.
     */
    public void setIfInterceptAddress(boolean interceptAddress) {
        this.interceptAddress = interceptAddress;
    }

    public KycDetails getKycDetails() {
        return kycDetails;
    }

    public void setKycDetails(KycDetails kycDetails) {
        this.kycDetails = kycDetails;
    }

    /**
     * The filled parts of the address, from the street to the city, joined by ", ".
     */
    public String toStringWithoutCountry() {
        // The builder starts empty, so a separator is written only between parts, never before the
        // first.
        StringBuilder builder = new StringBuilder();
        // Fixed order: street, building, floor, apartment, house number, avenue, block, landmark,
        // region, city; names, note, address_location, phone and country are left out.
        for (String part : new String[]{street, building_no, floor_no, apartment_no, housenumber, avenue, block_no, nearest_landmark, region, city}) {
            // Skips null, whitespace-only text and the word null in any letter case, so a field
            // that arrived as the text null is not printed. Example: street " Main St ",
            // building_no "NULL", region "", city "Center" gives "Main St, Center".
            if (part == null || part.trim().isEmpty() || "null".equalsIgnoreCase(part.trim())) continue;
            if (builder.length() > 0) builder.append(", ");
            // Each part is trimmed before it is appended, so surrounding spaces never reach the
            // result.
            builder.append(part.trim());
        }
        // An empty string when every part is skipped; never null.
        return builder.toString();
    }
}
