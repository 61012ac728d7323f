/*
 * Holds one filter entry with an integer value, a label, a count, an identifier and a header flag;
 * only the label has a getter.
 */
package com.belvovex.apimanager.response.personalisedcenter;

import java.io.Serializable;

/**
 * A filter value (brand or type) of a recommendation list.
 */
public class FilterValues implements Serializable {
    public int value;
    public String label;
    public int count;
    public String identifier;
    /**
     * Defaults to false; value and count default to 0 when unset.
     */
    public boolean header;

    public void setValue(int value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }
}
