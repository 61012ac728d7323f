package com.belvovex.businesslayer.model.response;

import java.io.Serializable;

/**
 * Price range the user picked on a price filter, held as the filter value's object. The values are
 * in the price facet's own units; callers multiply them by the value's scaling factor.
 */
public class FilterPrice implements Serializable {

    private Long minValue;
    private Long maxValue;

    public Long getMinValue() {
        return minValue;
    }

    public void setMinValue(Long minValue) {
        this.minValue = minValue;
    }

    public Long getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(Long maxValue) {
        this.maxValue = maxValue;
    }
}
