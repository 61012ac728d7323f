package com.belvovex.app.mobileutils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

public class MobileNumberUtils {
    /**
     * Utility method to get country code from mobile number
     * @param mobileNumber with country code prefix ex:(+965)
     * @throws NumberParseException
     */
    public static String getCountryCodeFromNumber(String mobileNumber) throws NumberParseException {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        // With an empty default region the number must carry a leading '+' and country code,
        // otherwise parse throws NumberParseException; for example "+965…" gives "965".
        PhoneNumber phoneNumber = phoneUtil.parse(mobileNumber, "");
        return String.valueOf(phoneNumber.getCountryCode());
    }

    /**
     * Utility method to get national mobile number from international mobile number
     * @param mobileNumber with country code prefix
     * @throws NumberParseException
     */
    public static String getNationalMobileFromInternational(String mobileNumber) throws NumberParseException {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        PhoneNumber phoneNumber = phoneUtil.parse(mobileNumber, "");
        // The national number is a long, so any leading zero is lost; for example "+965 5xxx xxxx"
        // gives the eight digits after 965.
        return String.valueOf(phoneNumber.getNationalNumber());
    }
}
