package com.belvovex.app.mobileutils;

import android.text.TextUtils;

import java.util.Locale;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

/**
 * The Class for validation of phone and country codes.
 * This is done by use of SDKs made available by Google Libphonenumber
 */

public class PhoneValidatorUtil {

    /**
     * To get a country phone number prefix given a country code
     * @param countryCode
     * @return String representing the country phone number prefix
     */
    public static String getCountryCodeForRegion(String countryCode) {
        if (!TextUtils.isEmpty(countryCode)) {
            // libphonenumber expects upper-case region codes, so "ae" becomes "AE".
            countryCode = countryCode.toUpperCase(Locale.ROOT);
            // Return country phone number prefix
            int code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(countryCode);
            // The library returns 0 for an unknown region, which is mapped to null here.
            return code == 0 ? null : String.valueOf(code);
        }
        return null;
    }

    /**
     * To get a country phone number prefix given a country code in the format "+971"
     * @param countryCode
     * @return String representing the country phone number prefix
     */
    public static String getCountryCodeForRegionWithPlus(String countryCode) {
        if (!TextUtils.isEmpty(countryCode)) {
            countryCode = countryCode.toUpperCase(Locale.ROOT);
            int code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(countryCode);
            // For example, "ae" gives "+971", and an unknown region gives null.
            return code == 0 ? null : ("+" + code);
        }
        return null;
    }

    /**
     * To validate a phone number
     *
     * @param phoneUtil - Google SDK provided phoneNumber object
     * @param country   - CountryCode
     * @return boolean - successfully validated or failed
     */
    public static boolean isValidNumber(Phonenumber.PhoneNumber phoneUtil, String country) {
        // country is passed as given, without the upper-casing the methods above apply. A null
        // number or an empty country gives false.
        if (phoneUtil != null && !TextUtils.isEmpty(country))
            return PhoneNumberUtil.getInstance().isValidNumberForRegion(phoneUtil, country);
        return false;
    }
}
