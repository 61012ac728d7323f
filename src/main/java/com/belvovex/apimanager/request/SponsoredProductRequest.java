/*
 * Describes one ad-slot query: slot and type, client, currency and page type, targeting lists of
 * keywords, categories, brands and SKU ids, and the device, OS and app details; each setter only
 * assigns its public field.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

import java.util.ArrayList;

/**
 * Sponsored-ad slot request to the ad server.
 */
public class SponsoredProductRequest extends BaseRequestV1Object {

    public String ad_slot;
    public String ad_type;
    public String client_id;
    public String currency;
    public String page_type;
    public String pcnt;
    /**
     * The four targeting lists are java.util.ArrayList fields that stay null until set; an empty
     * list and a null list are distinct values here.
     */
    public ArrayList<String> keywords;
    public ArrayList<String> categories;
    public ArrayList<String> brands;
    public ArrayList<String> sku_ids;
    public String device;
    public String os_name;
    public String os_version;
    public String app_name;
    public String app_version;

    public void setAd_slot(String ad_slot) {
        this.ad_slot = ad_slot;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPage_type(String page_type) {
        this.page_type = page_type;
    }

    public void setPcnt(String pcnt) {
        this.pcnt = pcnt;
    }

    /**
     * The setter keeps the caller's list object rather than a copy, so later changes the caller
     * makes to that list show up in this request.
     */
    public void setKeywords(ArrayList<String> keywords) {
        this.keywords = keywords;
    }

    public void setCategories(ArrayList<String> categories) {
        this.categories = categories;
    }

    public void setBrands(ArrayList<String> brands) {
        this.brands = brands;
    }

    /**
     * Only the SKU list has a getter; the other lists are read through their public fields.
     */
    public ArrayList<String> getSku_ids() {
        return sku_ids;
    }

    public void setSku_ids(ArrayList<String> sku_ids) {
        this.sku_ids = sku_ids;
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
