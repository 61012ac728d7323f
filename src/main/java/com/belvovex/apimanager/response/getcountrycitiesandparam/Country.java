/*
 * Holds one country as three public strings that setters fill without any checks, so each stays
 * null until set, and as a Serializable class a Country can be written with Java object streams.
 */
package com.belvovex.apimanager.response.getcountrycitiesandparam;

import java.io.Serializable;

/**
 * A country that can be shipped to.
 */
public class Country implements Serializable {
    public String idCountry;
    public String countryName;
    public String countryCode;

    public void setIdCountry(String idCountry) {
        this.idCountry = idCountry;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
