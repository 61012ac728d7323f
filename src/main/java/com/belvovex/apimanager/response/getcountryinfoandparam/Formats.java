/*
 * Mutable holder grouping a country's phone number formats: country code, land-line and mobile
 * number descriptions, operators and a total length.
 */
package com.belvovex.apimanager.response.getcountryinfoandparam;

public class Formats {
    public CountryCode countryCode;
    /**
     * Land-line and mobile formats share one type, so the same handling applies to both.
     */
    public Number land_line_number;
    public Number mobileNumber;
    public Operators operators;
    /**
     * Boxed Integer, so an unset total length reads as null rather than 0, and any arithmetic on
     * it must check first.
     */
    public Integer total_length;

    public CountryCode getCountryCode() {
        return countryCode;
    }

    public Number getLand_line_number() {
        return land_line_number;
    }

    public Number getMobileNumber() {
        return mobileNumber;
    }

    public Operators getOperators() {
        return operators;
    }

    public Integer getTotal_length() {
        return total_length;
    }

    public void setCountryCode(CountryCode countryCode) {
        this.countryCode = countryCode;
    }

    public void setLand_line_number(Number land_line_number) {
        this.land_line_number = land_line_number;
    }

    public void setMobileNumber(Number mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setOperators(Operators operators) {
        this.operators = operators;
    }

    public void setTotal_length(Integer total_length) {
        this.total_length = total_length;
    }
}
