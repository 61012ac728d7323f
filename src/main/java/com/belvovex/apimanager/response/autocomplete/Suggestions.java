/*
 * Holds one search suggestion: its text, a product type and type id, a level and a combineAll
 * string, all kept as strings.
 */
package com.belvovex.apimanager.response.autocomplete;

import java.io.Serializable;

/**
 * A search suggestion.
 */
public class Suggestions implements Serializable {
    public String suggestion;
    public String product_type_id;
    public String product_type;
    public String level;
    public String combineAll;

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    public void setProduct_type_id(String product_type_id) {
        this.product_type_id = product_type_id;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * combineAll is the only field with a getter; the others are written through setters and read
     * through the public fields.
     */
    public String getCombineAll() {
        return combineAll;
    }

    public void setCombineAll(String combineAll) {
        this.combineAll = combineAll;
    }
}
