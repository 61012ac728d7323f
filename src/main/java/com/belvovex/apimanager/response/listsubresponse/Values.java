/*
 * Serves as one entry of a listing's filters and variations, so one shape carries label and value
 * strings, counts and ranges as strings, flags, nested attributes that are themselves Values, an
 * order list and variation products. Which fields are filled depends on where an instance sits,
 * and the class only stores them, with pass-through accessors and no checks.
 */
package com.belvovex.apimanager.response.listsubresponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One facet value, variation or attribute of a product listing (label/value pairs, counts, ranges, variation products).
 */
public class Values implements Serializable {
    public String name;
    public String label;
    public String value;
    public String code;
    /**
     * count, min and max are strings, so numeric use needs parsing, and a null or non-numeric
     * value makes Integer.parseInt or Float.parseFloat throw.
     */
    public String count;
    public String min;
    public String max;
    public String type_id;
    public String thumb;
    public String iconUrl;
    /**
     * The four booleans default to false when never set.
     */
    public boolean isDefault;
    public boolean isSelected;
    public boolean isFeaturedValue;
    public boolean goldFilter;
    /**
     * Recursive: each attribute is another Values that can hold further attributes, so code
     * walking the tree must stop at a null or empty list.
     */
    public ArrayList<Values> attributes;
    /**
     * Kept separately from attributes; the class does not reorder attributes by it.
     */
    public ArrayList<String> order;
    public ArrayList<VariationProducts> products;

    public String getName() {
        return name;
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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean getIsFeaturedValue() {
        return isFeaturedValue;
    }

    public void setIsFeaturedValue(boolean isFeaturedValue) {
        this.isFeaturedValue = isFeaturedValue;
    }

    public boolean isGoldFilter() {
        return goldFilter;
    }

    public void setGoldFilter(boolean goldFilter) {
        this.goldFilter = goldFilter;
    }

    public ArrayList<Values> getAttributes() {
        return attributes;
    }

    public void setAttributes(ArrayList<Values> attributes) {
        this.attributes = attributes;
    }

    public ArrayList<String> getOrder() {
        return order;
    }

    public void setOrder(ArrayList<String> order) {
        this.order = order;
    }

    /**
     * Returns the stored list itself, null until set; serializing a Values also writes these
     * VariationProducts, so that class must be Serializable.
     */
    public ArrayList<VariationProducts> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<VariationProducts> products) {
        this.products = products;
    }
}
