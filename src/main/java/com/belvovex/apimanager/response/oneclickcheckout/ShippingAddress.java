/*
 * Holds one shipping address as a set of nullable strings plus a list of Courier objects, and
 * moves it between Android components as a Parcel. The Parcel constructor and writeToParcel must
 * stay in step: each reads or writes the same 26 strings in the same fixed order, and CREATOR
 * calls that constructor to rebuild an instance. The couriers list is not part of the parcel and
 * is filled only through setCouriers, which turns each JSON object of an array into a Courier. The
 * other setters and getters store and return fields as given.
 */
package com.belvovex.apimanager.response.oneclickcheckout;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShippingAddress implements Parcelable,Serializable {
    /**
     * Every field starts as null and no setter checks its argument, so any getter may return null.
     * Flag-like values such as is_primary, is_verified_phone and do_not_call are kept as raw
     * strings, not parsed to booleans.
     */
    public String customer_address_id = null;
    public String customer_id = null;
    public String region  = null;
    public String is_primary = null;
    public String firstname  = null;
    public String lastname = null;
    public String street = null;
    public String city = null;
    public String phone = null;
    public String country = null;
    public String building_no = null;
    public String floor_no = null;
    public String apartment_no = null;
    public String city_id = null;
    public String region_id = null;
    public String housenumber = null;
    public String is_verified_phone = null;
    public String note = null;
    public String avenue = null;
    public String block_no = null;
    public String address_location = null;
    public String do_not_call = null;
    public String nearest_landmark = null;
    public String delivery_time_category = null;
    /**
     * Coordinates are strings and nothing here parses them, so a caller doing arithmetic must
     * convert them and handle null or non-numeric text.
     */
    public String longitude = null;
    public String latitude = null;

    /**
     * Neither writeToParcel nor the Parcel constructor touches this field, so an instance rebuilt
     * from a parcel has couriers null until setCouriers runs.
     */
    public ArrayList<Courier> couriers = null;

    /**
     * Leaves every field null, for callers that fill the fields through setters.
     */
    public ShippingAddress() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field in one place without the other shifts every later value into the wrong
     * field; for example, dropping the read of region would put is_primary's value into region.
     */
    public ShippingAddress(Parcel in) {
        super();
        this.customer_address_id = in.readString();
        this.customer_id = in.readString();
        this.region  = in.readString();
        this.is_primary = in.readString();
        this.firstname  = in.readString();
        this.lastname = in.readString();
        this.street = in.readString();
        this.city = in.readString();
        this.phone = in.readString();
        this.country = in.readString();
        this.building_no = in.readString();
        this.floor_no = in.readString();
        this.apartment_no = in.readString();
        this.city_id = in.readString();
        this.region_id = in.readString();
        this.housenumber = in.readString();
        this.is_verified_phone = in.readString();
        this.note = in.readString();
        this.avenue = in.readString();
        this.block_no = in.readString();
        this.address_location = in.readString();
        this.do_not_call = in.readString();
        this.nearest_landmark = in.readString();
        this.delivery_time_category = in.readString();
        this.longitude = in.readString();
        this.latitude = in.readString();
    }

    /**
     * Android looks up this static field by name to unparcel the class, and createFromParcel hands
     * the parcel to the Parcel constructor.
     */
    public static final Creator<ShippingAddress> CREATOR = new Creator<ShippingAddress>()
    {
        @Override
        public ShippingAddress createFromParcel(Parcel in)
        {
            return new ShippingAddress(in);
        }

        @Override
        public ShippingAddress[] newArray(int size)
        {
            // Returns an array of the requested length whose slots are all null.
            return new ShippingAddress[size];
        }
    };

    public String getAddressLocation() {
        return address_location;
    }

    public String getApartmentNo() {
        return apartment_no;
    }

    public String getAvenue() {
        return avenue;
    }

    public String getBlockNo() {
        return block_no;
    }

    public String getBuildingNo() {
        return building_no;
    }

    public String getCity() {
        return city;
    }

    public String getCityId() {
        return city_id;
    }

    public String getCountry() {
        return country;
    }

    /**
     * Returns the stored list itself, so the caller's changes are seen by this object. It is null
     * until setCouriers is called on a fresh or unparceled instance.
     */
    public ArrayList<Courier> getCouriers() {
        return couriers;
    }

    public String getCustomerAddressId() {
        return customer_address_id;
    }

    public String getCustomerId() {
        return customer_id;
    }

    public String getDeliveryTimeCategory() {
        return delivery_time_category;
    }

    public String getDoNotCall() {
        return do_not_call;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getFloorNo() {
        return floor_no;
    }

    public String getHousenumber() {
        return housenumber;
    }

    public String getIsPrimary() {
        return is_primary;
    }

    public String getIsVerifiedPhone() {
        return is_verified_phone;
    }

    public String getLastname() {
        return lastname;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getNearestLandmark() {
        return nearest_landmark;
    }

    public String getNote() {
        return note;
    }

    public String getPhone() {
        return phone;
    }

    public String getRegion() {
        return region;
    }

    public String getRegionId() {
        return region_id;
    }

    public String getStreet() {
        return street;
    }

    public void setAddressLocation(String address_location) {
        this.address_location = address_location;
    }

    public void setApartmentNo(String apartment_no) {
        this.apartment_no = apartment_no;
    }

    public void setAvenue(String avenue) {
        this.avenue = avenue;
    }

    public void setBlockNo(String block_no) {
        this.block_no = block_no;
    }

    public void setBuildingNo(String building_no) {
        this.building_no = building_no;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityId(String city_id) {
        this.city_id = city_id;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Builds the list from a JSON array, so the parameter type differs from what getCouriers
     * returns. The new list goes into the field before the loop, so if reading an element throws,
     * the field keeps the Couriers made so far rather than the previous list. Elements keep their
     * array order: an array of three objects gives a list of three Couriers, with index 0 first.
     */
    public void setCouriers(JSONArray couriers) throws JSONException {
        ArrayList<Courier> courierArrayList = new ArrayList<Courier>();
        this.couriers = courierArrayList;
        for(int i=0;i<couriers.length();i++) {

            // The cast throws ClassCastException if an element is not a JSON object, for example a
            // string or a number.
            final JSONObject shipperObject = (JSONObject)couriers.get(i);
            if(shipperObject != null){
                Courier courier = new Courier();
                // Courier reads its own values from the JSON object, and this method does not
                // inspect the object's contents.
                courier.deserializeCourierInfo(shipperObject);
                courierArrayList.add(courier);
            }
        }
    }

    public void setCustomerAddressId(String customer_address_id) {
        this.customer_address_id = customer_address_id;
    }

    public void setCustomerId(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setDeliveryTimeCategory(String delivery_time_category) {
        this.delivery_time_category = delivery_time_category;
    }

    public void setDoNotCall(String do_not_call) {
        this.do_not_call = do_not_call;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setFloorNo(String floor_no) {
        this.floor_no = floor_no;
    }

    public void setHousenumber(String housenumber) {
        this.housenumber = housenumber;
    }

    public void setIsPrimary(String is_primary) {
        this.is_primary = is_primary;
    }

    public void setIsVerifiedPhone(String is_verified_phone) {
        this.is_verified_phone = is_verified_phone;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setNearestLandmark(String nearest_landmark) {
        this.nearest_landmark = nearest_landmark;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRegionId(String region_id) {
        this.region_id = region_id;
    }

    public void setStreet(String street) {
        this.street = street;
    }


    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        // The write order must match the read order in the Parcel constructor. writeString accepts
        // null, so unset fields travel as null and come back as null.
        out.writeString(customer_address_id);
        out.writeString(customer_id);
        out.writeString(region);
        out.writeString(is_primary);
        out.writeString(firstname);
        out.writeString(lastname);
        out.writeString(street);
        out.writeString(city );
        out.writeString(phone);
        out.writeString(country);
        out.writeString(building_no);
        out.writeString(floor_no);
        out.writeString(apartment_no);
        out.writeString(city_id);
        out.writeString(region_id);
        out.writeString(housenumber);
        out.writeString(is_verified_phone);
        out.writeString(note);
        out.writeString(avenue);
        out.writeString(block_no);
        out.writeString(address_location);
        out.writeString(do_not_call);
        out.writeString(nearest_landmark);
        out.writeString(delivery_time_category);
        out.writeString(longitude);
        out.writeString(latitude);
    }
}
