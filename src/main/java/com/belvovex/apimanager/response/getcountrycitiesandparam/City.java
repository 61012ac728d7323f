/*
 * Holds a city's id, name, English name and ISO code, and can travel through an Android Parcel as
 * well as through Java serialization. writeToParcel writes the four strings in a fixed order and
 * the Parcel constructor reads them back in the same order, so the two must be changed together.
 */
package com.belvovex.apimanager.response.getcountrycitiesandparam;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * A city an address can be in.
 */
public class City implements Serializable, Parcelable {
    public String id_city;
    public String city_name;
    public String city_name_en;
    public String city_iso_code;

    public String getId_city() {
        return id_city;
    }

    public void setId_city(String id_city) {
        this.id_city = id_city;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setCity_name_en(String city_name_en) {
        this.city_name_en = city_name_en;
    }

    public void setCity_iso_code(String city_iso_code) {
        this.city_iso_code = city_iso_code;
    }

    public City() {
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them; a mismatch would put values
     * into the wrong fields.
     */
    protected City(Parcel in) {
        id_city = in.readString();
        city_name = in.readString();
        city_name_en = in.readString();
        city_iso_code = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR; the platform uses it to rebuild single cities and
     * arrays of cities from a Parcel.
     */
    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel in) {
            return new City(in);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no special objects such as file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id_city);
        dest.writeString(city_name);
        dest.writeString(city_name_en);
        dest.writeString(city_iso_code);
    }
}
