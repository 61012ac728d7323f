/*
 * Groups the settings of one shipping service with a nested CUTOFF, and is reached from Service
 * through its setting field. The public fields are named in upper case and mix Strings with boxed
 * Integers. The getters and setters only read and write them, with no parsing or checks.
 */
package com.belvovex.apimanager.response.ordersummarygetshipping;

/**
 * Data class for Setting
 */
public class Setting {

    /**
     * Yes/no style settings such as COD_AVAILABLE, DISABLED and TRACKING_AVAILABLE are strings, so
     * tests must compare text rather than use a boolean.
     */
    public String COD_AVAILABLE;
    /**
     * A boxed Integer, so an unset value is null rather than 0. Assigning getCOD_LIMIT() to an int
     * unboxes it and throws NullPointerException when it is null.
     */
    public Integer COD_LIMIT;
    public String DELIVERY_SMS;
    public String DELIVERY_SMS_PAYMENT_TYPE;
    public String DELIVERY_TIME;
    public String DISABLED;
    public Integer ENABLE_ALL_RATES_FOR;
    public String EXCLUDE_LIMIT_FOR_SELLERS;
    public String EXCLUDE_RETAIL_ONLY_FOR_SELLERS;
    public String FOR_RETAIL_ONLY;
    /**
     * List-like values such as LIMIT_CITIES, PHONES and the seller fields are each held as one
     * string, and splitting them is left to callers.
     */
    public String LIMIT_CITIES;
    public Integer LIMIT_SHIPMENTS;
    public String PHONES;
    /**
     * Null when unset, so ordering services by PRIORITY needs a rule for nulls, because calling
     * compareTo on a null value throws NullPointerException.
     */
    public Integer PRIORITY;
    public String REMOVE_FOR_SELLERS;
    public String TRACKING_AVAILABLE;
    public String TRACKING_URL;
    public String WORKING_DAYS;

    /**
     * Null until setCutoff is called, so callers must check it before reading any CUTOFF value.
     */
    public CUTOFF cutoff;

    public String getCOD_AVAILABLE() {
        return COD_AVAILABLE;
    }

    public Integer getCOD_LIMIT() {
        return COD_LIMIT;
    }

    public CUTOFF getCutoff() {
        return cutoff;
    }

    public String getDELIVERY_SMS() {
        return DELIVERY_SMS;
    }

    public String getDELIVERY_SMS_PAYMENT_TYPE() {
        return DELIVERY_SMS_PAYMENT_TYPE;
    }

    public String getDELIVERY_TIME() {
        return DELIVERY_TIME;
    }

    public String getDISABLED() {
        return DISABLED;
    }

    public Integer getENABLE_ALL_RATES_FOR() {
        return ENABLE_ALL_RATES_FOR;
    }

    public String getEXCLUDE_LIMIT_FOR_SELLERS() {
        return EXCLUDE_LIMIT_FOR_SELLERS;
    }

    public String getEXCLUDE_RETAIL_ONLY_FOR_SELLERS() {
        return EXCLUDE_RETAIL_ONLY_FOR_SELLERS;
    }

    public String getFOR_RETAIL_ONLY() {
        return FOR_RETAIL_ONLY;
    }

    public String getLIMIT_CITIES() {
        return LIMIT_CITIES;
    }

    public Integer getLIMIT_SHIPMENTS() {
        return LIMIT_SHIPMENTS;
    }

    public String getPHONES() {
        return PHONES;
    }

    public Integer getPRIORITY() {
        return PRIORITY;
    }

    public String getREMOVE_FOR_SELLERS() {
        return REMOVE_FOR_SELLERS;
    }

    public String getTRACKING_AVAILABLE() {
        return TRACKING_AVAILABLE;
    }

    public String getTRACKING_URL() {
        return TRACKING_URL;
    }

    public String getWORKING_DAYS() {
        return WORKING_DAYS;
    }

    public void setCOD_AVAILABLE(String COD_AVAILABLE) {
        this.COD_AVAILABLE = COD_AVAILABLE;
    }

    public void setCOD_LIMIT(Integer COD_LIMIT) {
        this.COD_LIMIT = COD_LIMIT;
    }

    public void setCutoff(CUTOFF cutoff) {
        this.cutoff = cutoff;
    }

    public void setDELIVERY_SMS(String DELIVERY_SMS) {
        this.DELIVERY_SMS = DELIVERY_SMS;
    }

    public void setDELIVERY_SMS_PAYMENT_TYPE(String DELIVERY_SMS_PAYMENT_TYPE) {
        this.DELIVERY_SMS_PAYMENT_TYPE = DELIVERY_SMS_PAYMENT_TYPE;
    }

    public void setDELIVERY_TIME(String DELIVERY_TIME) {
        this.DELIVERY_TIME = DELIVERY_TIME;
    }

    public void setDISABLED(String DISABLED) {
        this.DISABLED = DISABLED;
    }

    public void setENABLE_ALL_RATES_FOR(Integer ENABLE_ALL_RATES_FOR) {
        this.ENABLE_ALL_RATES_FOR = ENABLE_ALL_RATES_FOR;
    }

    public void setEXCLUDE_LIMIT_FOR_SELLERS(String EXCLUDE_LIMIT_FOR_SELLERS) {
        this.EXCLUDE_LIMIT_FOR_SELLERS = EXCLUDE_LIMIT_FOR_SELLERS;
    }

    public void setEXCLUDE_RETAIL_ONLY_FOR_SELLERS(String EXCLUDE_RETAIL_ONLY_FOR_SELLERS) {
        this.EXCLUDE_RETAIL_ONLY_FOR_SELLERS = EXCLUDE_RETAIL_ONLY_FOR_SELLERS;
    }

    public void setFOR_RETAIL_ONLY(String FOR_RETAIL_ONLY) {
        this.FOR_RETAIL_ONLY = FOR_RETAIL_ONLY;
    }

    public void setLIMIT_CITIES(String LIMIT_CITIES) {
        this.LIMIT_CITIES = LIMIT_CITIES;
    }

    public void setLIMIT_SHIPMENTS(Integer LIMIT_SHIPMENTS) {
        this.LIMIT_SHIPMENTS = LIMIT_SHIPMENTS;
    }

    public void setPHONES(String PHONES) {
        this.PHONES = PHONES;
    }

    public void setPRIORITY(Integer PRIORITY) {
        this.PRIORITY = PRIORITY;
    }

    public void setREMOVE_FOR_SELLERS(String REMOVE_FOR_SELLERS) {
        this.REMOVE_FOR_SELLERS = REMOVE_FOR_SELLERS;
    }

    public void setTRACKING_AVAILABLE(String TRACKING_AVAILABLE) {
        this.TRACKING_AVAILABLE = TRACKING_AVAILABLE;
    }

    public void setTRACKING_URL(String TRACKING_URL) {
        this.TRACKING_URL = TRACKING_URL;
    }

    public void setWORKING_DAYS(String WORKING_DAYS) {
        this.WORKING_DAYS = WORKING_DAYS;
    }
}
