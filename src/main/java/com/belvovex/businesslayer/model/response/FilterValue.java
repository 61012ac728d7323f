package com.belvovex.businesslayer.model.response;

import java.io.Serializable;

/**
 * One selectable value of a search filter (ListFilter), built from a facet value of a search or
 * curation response. The filter value object carries extra data for a value, such as the
 * FilterPrice picked on a price filter.
 */
public class FilterValue implements Serializable {

    private String value;
    private String label;
    private String count;
    private String type_id;
    private String iconUrl;
    private boolean isSelected;
    private boolean featuredValue;
    private boolean goldFilter;
    /**
     * Multiplier from the price facet's units to the price sent back in a filter; 1 unless the
     * response names one.
     */
    private Integer scalingFactor = 1;
    private Object filterValueObject;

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

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isFeaturedValue() {
        return featuredValue;
    }

    public void setFeaturedValue(boolean featuredValue) {
        this.featuredValue = featuredValue;
    }

    public boolean isGoldFilter() {
        return goldFilter;
    }

    public void setGoldFilter(boolean goldFilter) {
        this.goldFilter = goldFilter;
    }

    public Integer getScalingFactor() {
        return scalingFactor;
    }

    public void setScalingFactor(Integer scalingFactor) {
        this.scalingFactor = scalingFactor;
    }

    public Object getFilterValueObject() {
        return filterValueObject;
    }

    public void setFilterValueObject(Object filterValueObject) {
        this.filterValueObject = filterValueObject;
    }
}
