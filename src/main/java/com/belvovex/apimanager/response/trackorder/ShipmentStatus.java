/*
 * Holds a shipment status as an id, key and label, plus a description given both as a key and as a
 * value; all are strings with setters only.
 */
package com.belvovex.apimanager.response.trackorder;

import java.io.Serializable;

/**
 * Status of the shipment of an order unit.
 */
public class ShipmentStatus implements Serializable {
    public String id;
    public String key;
    public String label;
    /**
     * Both description forms are kept; nothing here derives one from the other.
     */
    public String descriptionKey;
    public String descriptionValue;

    public void setId(String id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDescriptionKey(String descriptionKey) {
        this.descriptionKey = descriptionKey;
    }

    public void setDescriptionValue(String descriptionValue) {
        this.descriptionValue = descriptionValue;
    }
}
