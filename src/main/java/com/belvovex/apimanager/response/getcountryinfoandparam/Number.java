/*
 * Holds the maximum length and an example number of one phone format as public fields.
 */
package com.belvovex.apimanager.response.getcountryinfoandparam;

import java.io.Serializable;

/**
 * Length rule and example of a phone number format.
 */
public class Number implements Serializable {
    /**
     * A boxed Integer, so it stays null when unset, and unboxing that null into an int throws
     * NullPointerException.
     */
    public Integer max_length;
    public String example;

    public Integer getMax_length() {
        return max_length;
    }

    public void setMax_length(Integer max_length) {
        this.max_length = max_length;
    }

    public void setExample(String example) {
        this.example = example;
    }
}
