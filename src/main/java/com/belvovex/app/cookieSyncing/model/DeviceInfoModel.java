/*
 * Plain Gson model: each field is written under the key in its @SerializedName annotation, so
 * renaming a field leaves the JSON unchanged. Fields stay null until their setter is called.
 */
package com.belvovex.app.cookieSyncing.model;

import com.google.gson.annotations.SerializedName;

/**
 * Device description sent as JSON in the "dinfo" field of the customer registration.
 */
public class DeviceInfoModel {
    @SerializedName("os")
    public String os = null;
    @SerializedName("systemVersion")
    public String systemVersion = null;
    @SerializedName("make")
    public String make = null;
    @SerializedName("modelName")
    public String modelName = null;

    public void setOs(String os) {
        this.os = os;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }
}
