/*
 * Holds the request body that the registerCustomerIDPost operation of the API Gateway client
 * sends, as nine public string fields that all start as null. Each field carries a Gson
 * SerializedName annotation naming its JSON key, and each has a plain getter and setter. Callers
 * may set the fields directly or through the setters, since both touch the same storage.
 */
package com.belvovex.app.cookieSyncing.model;

import com.google.gson.annotations.SerializedName;

public class RegisterCustomerInput {
    /**
     * The SerializedName value fixes the JSON key, so renaming a Java field leaves the wire name
     * unchanged; every key here equals its field name.
     */
    @SerializedName("dinfo")
    public String  dinfo  = null;
    @SerializedName("app")
    public String  app = null;
    @SerializedName("dt")
    public String dt = null;
    @SerializedName("aud")
    public String aud = null;
    @SerializedName("idfa")
    public String idfa = null;
    @SerializedName("appId")
    public String appId
            = null;
    @SerializedName("customerId")
    public String customerId = null;
    @SerializedName("sdkVer")
    public String sdkVer = null;
    @SerializedName("customerIp")
    public String customerIp = null;

    /**
     * Get dinfo
     * @return dinfo
     **/

    public String getDinfo() {
        return dinfo;
    }
    /**
     * Setters store the argument as given, with no checks; null or an empty string is accepted and
     * simply replaces the old value.
     */
    public void setDinfo(String dinfo) {
        this.dinfo = dinfo;
    }

    /**
     * Get app
     * @return app
     **/

    public String getApp() {
        return app;
    }
    public void setApp(String app) {
        this.app = app;
    }

    /**
     * Get dt
     * @return dt
     **/

    public String getDt() {
        return dt;
    }
    public void setDt(String dt) {
        this.dt = dt;
    }

    /**
     * Get aud
     * @return aud
     **/

    public String getAud() {
        return aud;
    }
    public void setAud(String aud) {
        this.aud = aud;
    }

    /**
     * Get idfa
     * @return idfa
     **/

    public String getIdfa() {
        return idfa;
    }
    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    /**
     * Get appId
     * @return appId
     **/

    public String getAppId() {
        return appId;
    }
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Get customerId
     * @return customerId
     **/
    public String getCustomerId() {
        return customerId;
    }
    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * Get sdkVer
     * @return sdkVer
     **/

    public String getSdkVer() {
        return sdkVer;
    }
    public void setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
    }

    /**
     * Get customerIp
     * @return customerIp
     **/

    public String getCustomerIp() {
        return customerIp;
    }
    public void setCustomerIp(String customerIp) {
        this.customerIp = customerIp;
    }

    
}
