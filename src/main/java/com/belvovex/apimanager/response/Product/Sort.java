/*
 * Holds one sort option with its label, value and selected flag; the copy constructor lets a
 * caller change the selection on a copy without touching the original.
 */
package com.belvovex.apimanager.response.Product;

import java.io.Serializable;

/**
 * A sort option of a listing or review list.
 */
public class Sort implements Serializable {
    public String label;
    public String value;
    public boolean selected;

    public Sort() {
    }

    /**
     * Copies the three fields one by one; other must not be null, or a NullPointerException is
     * thrown.
     */
    public Sort(Sort other) {
        this.label = other.label;
        this.value = other.value;
        this.selected = other.selected;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
