/*
 * Carries a label, description and code with two integer ids for one shipping entry; only the
 * label has a getter, so the other fields are read directly.
 */
package com.belvovex.apimanager.response.ordersummarygetshipping;

import java.io.Serializable;

/**
 * A shipping provider or service of the order summary.
 */
public class ServiceProvider implements Serializable {
    public String label;
    public String description;
    public String code;
    /**
     * Both ids are primitive ints that default to 0, so an object whose setters were never called
     * reports 0 rather than a missing value.
     */
    public int id_shipping_provider;
    public int id_shipping_service;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId_shipping_provider(int id_shipping_provider) {
        this.id_shipping_provider = id_shipping_provider;
    }

    public void setId_shipping_service(int id_shipping_service) {
        this.id_shipping_service = id_shipping_service;
    }
}
