/*
 * Holds the string fields for adding an item to the cart, on top of whatever the legacy base
 * request carries. Every field is public and starts null, and the setters store values without any
 * check.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

public class AddToCartRequestObject extends BaseRequestLegacyObject {
    public String id_warranty;
    public String id_unit;
    public String id_bundle;
    public String id_customer;
    public String version;

    /**
     * Getter names drop the underscore (getIdWarranty reads id_warranty). getId_bundle and
     * setId_bundle are the exception and keep the field's own form.
     */
    public String getIdWarranty() {
        return id_warranty;
    }

    public String getIdUnit() {
        return id_unit;
    }

    public String getId_bundle() {
        return id_bundle;
    }

    public String getIdCustomer() {
        return id_customer;
    }

    public String getVersion() {
        return version;
    }

    public void setIdWarranty(String id_warranty) {
        this.id_warranty = id_warranty;
    }

    public void setIdUnit(String id_unit) {
        this.id_unit = id_unit;
    }

    public void setId_bundle(String id_bundle) {
        this.id_bundle = id_bundle;
    }

    public void setIdCustomer(String id_customer) {
        this.id_customer = id_customer;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
