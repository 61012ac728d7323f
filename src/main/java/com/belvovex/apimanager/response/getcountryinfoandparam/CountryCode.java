/*
 * Stores a dialling code as two public ints that default to 0, so a value of 0 cannot be told
 * apart from one never set.
 */
package com.belvovex.apimanager.response.getcountryinfoandparam;

import java.io.Serializable;

/**
 * Dialling code of a phone number format.
 */
public class CountryCode implements Serializable {
    public int value;
    public int length;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
