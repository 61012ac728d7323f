/*
 * Holds the destination URL plus device, OS and app details on the V1 base request; only
 * destination_url has a getter, and the rest are written by setters and read through public
 * fields.
 */
package com.belvovex.apimanager.request.sokrati;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

/**
 * Call of a sponsored ad destination URL; the URL is the base and is not sent as a parameter.
 */
public class SokratiDestinationUrlRequest extends BaseRequestV1Object {

    public String destination_url;
    /**
     * The device and app fields are Strings kept as given, with no format check.
     */
    public String device;
    public String os_name;
    public String os_version;
    public String app_name;
    public String app_version;

    /**
     * Returns the URL exactly as set, or null if it was never set.
     */
    public String getDestination_url() {
        return destination_url;
    }

    public void setDestination_url(String destination_url) {
        this.destination_url = destination_url;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setOs_name(String os_name) {
        this.os_name = os_name;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }
}
