/*
 * Holds a status as id, value and label strings; only value has a getter, and the others are read
 * directly.
 */
package com.belvovex.apimanager.response.trackorder;

import java.io.Serializable;

/**
 * Status of an order unit.
 */
public class Status implements Serializable {
    public String id;
    public String value;
    public String label;

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
