/*
 * Holds a manufacturer label and value; there are only setters, so the values are read from the
 * public fields.
 */
package com.belvovex.apimanager.response.featurebrand;

import java.io.Serializable;

/**
 * Manufacturer attribute of an item.
 */
public class Manufacturer implements Serializable {
    public String label;
    public String value;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
