/*
 * Holds one filter facet: a label, a key, flags for being expanded and for showing an icon, an
 * image URL and a list of Values. Every field has a getter and setter, and both flags are false
 * until set.
 */
package com.belvovex.apimanager.response.curation;

import com.belvovex.apimanager.response.listsubresponse.Values;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A filter facet of a curation offers list.
 */
public class Facet implements Serializable {
    public String label;
    public String key;
    /**
     * A mutable flag stored on the facet object itself, so setExpanded changes this facet in
     * place.
     */
    public boolean expanded;
    public boolean showIcon;
    public String imageUrl;
    public ArrayList<Values> values;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Returns the stored list, not a copy; a caller that edits it edits this facet's values.
     */
    public ArrayList<Values> getValues() {
        return values;
    }

    public void setValues(ArrayList<Values> values) {
        this.values = values;
    }
}
