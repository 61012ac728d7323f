/*
 * Models one filter group of a product listing: identifying strings, a count, display flags, an
 * optional icon, a numeric range and the list of Values a user can pick. Accessors pass values
 * through unchanged, and nothing ties one field to another, so callers decide which flags matter
 * for a given facet.
 */
package com.belvovex.apimanager.response.listsubresponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A general facet (filter group) of a product listing.
 */
public class General_Facets implements Serializable {
    public String key;
    public String value;
    public String name;
    public String label;
    /**
     * count is an int here, while Values keeps its count as a string, so the two need different
     * handling.
     */
    public int count;
    public String identifier;
    /**
     * The selection and display booleans default to false when never set.
     */
    public boolean autoSelected;
    public boolean expanded;
    public boolean userSelected;
    public boolean featureFilter;
    public boolean showIcon;
    public String imageUrl;
    /**
     * min and max are floats defaulting to 0.0; nothing checks that min is not above max, so a
     * range facet with neither set reads 0 to 0.
     */
    public float min;
    public float max;
    public ArrayList<Values> values;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setName(String name) {
        this.name = name;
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

    public boolean isAutoSelected() {
        return autoSelected;
    }

    public void setAutoSelected(boolean autoSelected) {
        this.autoSelected = autoSelected;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isUserSelected() {
        return userSelected;
    }

    public void setUserSelected(boolean userSelected) {
        this.userSelected = userSelected;
    }

    public boolean isFeatureFilter() {
        return featureFilter;
    }

    public void setFeatureFilter(boolean featureFilter) {
        this.featureFilter = featureFilter;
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

    public float getMin() {
        return min;
    }

    public void setMin(float min) {
        this.min = min;
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
    }

    /**
     * Returns the stored list itself, null until set, and each entry may in turn carry nested
     * attributes.
     */
    public ArrayList<Values> getValues() {
        return values;
    }

    public void setValues(ArrayList<Values> values) {
        this.values = values;
    }
}
