/*
 * Plain serializable holder that Utility.processSearchResponse and processCurationSearchResponse
 * fill one facet at a time and return in the "Filter" list. Nothing in it computes or checks
 * values, so what each field holds depends on which kind of facet built it.
 */
package com.belvovex.businesslayer.model.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One filter group of a search or curation result, built from a general facet (key and value
 * set), a product-specific facet (attribute id set, value null) or a curation facet. The count is
 * the number of values the user has selected in it; min and max hold a price facet's range.
 */
public class ListFilter implements Serializable {

    /**
     * Set from general and curation facets; product-specific filters leave it null and set
     * attribute_id instead.
     */
    private String key;
    /**
     * Only general facets set it; curation and product-specific filters leave it null.
     */
    private String value;
    private String label;
    private String attribute_id;
    /**
     * Not the number of values: setFilterValues counts the values whose isSelected is true, so
     * three values with two selected give 2, and a filter with no values gets 0.
     */
    private int count;
    /**
     * Copied from a general facet's min; for a curation filter, parsed from the first value's min
     * when that value is a PriceFacetValue, otherwise left at 0.
     */
    private float min;
    private float max;
    private String imageUrl;
    /**
     * Curation filters never set this, autoSelected or featuredFilter, so for them all three stay
     * false.
     */
    private boolean userSelected;
    private boolean autoSelected;
    private boolean expanded;
    private boolean showIcon;
    private boolean featuredFilter;
    /**
     * The process methods always set a new list here, empty when the facet had no values or only
     * null ones; a ListFilter built any other way may still hold null.
     */
    private ArrayList<FilterValue> values;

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

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getAttribute_id() {
        return attribute_id;
    }

    public void setAttribute_id(String attribute_id) {
        this.attribute_id = attribute_id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isUserSelected() {
        return userSelected;
    }

    public void setUserSelected(boolean userSelected) {
        this.userSelected = userSelected;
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

    public boolean isShowIcon() {
        return showIcon;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    public boolean isFeaturedFilter() {
        return featuredFilter;
    }

    public void setFeaturedFilter(boolean featuredFilter) {
        this.featuredFilter = featuredFilter;
    }

    public ArrayList<FilterValue> getValues() {
        return values;
    }

    public void setValues(ArrayList<FilterValue> values) {
        this.values = values;
    }
}
