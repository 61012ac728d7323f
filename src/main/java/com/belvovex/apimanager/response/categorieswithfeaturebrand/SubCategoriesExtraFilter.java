package com.belvovex.apimanager.response.categorieswithfeaturebrand;

import java.io.Serializable;

/**
 * An extra filter (key and value) of a sub category.
 */
public class SubCategoriesExtraFilter implements Serializable {
    public String key;
    public String value;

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
}
