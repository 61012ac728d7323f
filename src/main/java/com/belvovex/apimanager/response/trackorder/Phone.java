/*
 * Stores a phone number as three string parts and joins them into one display string.
 */
package com.belvovex.apimanager.response.trackorder;

import android.text.TextUtils;

import java.io.Serializable;

public class Phone implements Serializable {

    public String country_code;

    public String operator_prefix;

    public String mobile_number;

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getOperator_prefix() {
        return operator_prefix;
    }

    public void setOperator_prefix(String operator_prefix) {
        this.operator_prefix = operator_prefix;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    /**
     * Builds the number from whichever parts are non-empty: the country code gets a leading + and
     * a trailing space, and the operator prefix gets a trailing space. Example: country 20, prefix
     * 10 and number 1234567 give "+20 10 1234567". With only a country code the result is "+20 "
     * with its trailing space, and with no parts it is an empty string.
     */
    public String getFullPhoneNumber() {
        StringBuilder phoneNumber = new StringBuilder();
        if (!TextUtils.isEmpty(getCountry_code())) {
            phoneNumber.append("+");
            phoneNumber.append(getCountry_code());
            phoneNumber.append(" ");
        }
        if (!TextUtils.isEmpty(getOperator_prefix())) {
            phoneNumber.append(getOperator_prefix());
            phoneNumber.append(" ");
        }
        if (!TextUtils.isEmpty(getMobile_number())) {
            phoneNumber.append(getMobile_number());
        }
        return phoneNumber.toString();
    }
}
