package com.belvovex.apimanager.response.getcart;

import java.io.Serializable;

/**
 * A label and its value (an attribute of a cart unit).
 */
public class LabelAndValue implements Serializable {
    public String label;
    public String value;

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
