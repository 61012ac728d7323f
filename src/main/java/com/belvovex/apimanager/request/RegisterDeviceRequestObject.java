/*
 * Mutable holder extending BaseRequestLegacyObject for eight String values describing a device and
 * its owner: app and OS versions, device id, token and type, customer id, mobile operator and
 * model number. Each field is public, starts null, and has a getter and setter that copy it
 * unchanged, so no format or presence check happens here; whatever the caller sets is what the
 * field holds.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

public class RegisterDeviceRequestObject extends BaseRequestLegacyObject {

    public String app_version;

    public String device_id;

    /**
     * Kept apart from device_id; the two are set and read independently.
     */
    public String device_token;

    public String device_type;

    public String id_customer;

    public String mobile_operator;

    public String model_no;

    public String os_version;

    public String getApp_version() {
        return app_version;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getDevice_token() {
        return device_token;
    }

    public String getDevice_type() {
        return device_type;
    }

    public String getId_customer() {
        return id_customer;
    }

    public String getMobile_operator() {
        return mobile_operator;
    }

    public String getModel_no() {
        return model_no;
    }

    public String getOs_version() {
        return os_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setId_customer(String id_customer) {
        this.id_customer = id_customer;
    }

    public void setMobile_operator(String mobile_operator) {
        this.mobile_operator = mobile_operator;
    }

    public void setModel_no(String model_no) {
        this.model_no = model_no;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }
}
