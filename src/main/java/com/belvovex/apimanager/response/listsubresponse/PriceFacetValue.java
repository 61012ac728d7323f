/*
 * Extends Values with minimum and maximum label strings and an integer scaling factor, reached
 * through camel-case accessors over snake_case public fields.
 */
package com.belvovex.apimanager.response.listsubresponse;

import java.io.Serializable;

public class PriceFacetValue extends Values implements Serializable{

    public String getMinLabel() {
        return min_label;
    }

    public void setMinLabel(String min_label) {
        this.min_label = min_label;
    }

    public String getMaxLabel() {
        return max_label;
    }

    public void setMaxLabel(String max_label) {
        this.max_label = max_label;
    }

    public String min_label;
    public String max_label;

    public int getScalingFactor() {
        return scaling_factor;
    }

    public void setScalingFactor(int scaling_factor) {
        this.scaling_factor = scaling_factor;
    }

    /**
     * A primitive int, so it reads 0 when it is never set.
     */
    public int scaling_factor;

}
