/*
 * Mutable holder extending BaseRequestLegacyObject for customer, unit and bundle ids, an Integer
 * limit and a String version, all public with pass-through accessors.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

public class RemoveFromCartRequestObject extends BaseRequestLegacyObject {

    public String id_customer;
    public String id_unit;
    public String id_bundle;
    /**
     * Boxed, so null until set rather than 0.
     */
    public Integer limit;
    public String version;

    /**
     * getIdCustomer and getIdUnit read the snake_case id_customer and id_unit fields; the other
     * accessors keep the field names.
     */
    public String getIdCustomer() {
        return id_customer;
    }

    public String getIdUnit() {
        return id_unit;
    }

    public String getId_bundle() {
        return id_bundle;
    }

    public Integer getLimit() {
        return limit;
    }

    public String getVersion() {
        return version;
    }

    public void setIdCustomer(String idCustomer) {
        this.id_customer = idCustomer;
    }

    public void setIdUnit(String idUnit) {
        this.id_unit = idUnit;
    }

    public void setId_bundle(String id_bundle) {
        this.id_bundle = id_bundle;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
