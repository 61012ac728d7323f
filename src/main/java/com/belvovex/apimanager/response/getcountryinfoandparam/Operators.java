/*
 * Keeps two integer lists, the operator prefixes and their lengths, beside a minimum and a maximum
 * length; the setters store the caller's lists by reference, so later changes to those lists show
 * here.
 */
package com.belvovex.apimanager.response.getcountryinfoandparam;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Operator prefixes of a phone number format and their lengths.
 */
public class Operators implements Serializable {
    /**
     * Both lists stay null until set, so callers must check before iterating; nothing here ties
     * their sizes together or checks minLength against maxLength.
     */
    public ArrayList<Integer> values;
    public ArrayList<Integer> length;
    public int minLength;
    public int maxLength;

    public void setValues(ArrayList<Integer> values) {
        this.values = values;
    }

    public void setLength(ArrayList<Integer> length) {
        this.length = length;
    }

    public int getMinLength() {
        return minLength;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }
}
