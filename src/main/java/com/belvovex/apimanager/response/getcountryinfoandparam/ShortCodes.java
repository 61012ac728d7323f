package com.belvovex.apimanager.response.getcountryinfoandparam;

import java.io.Serializable;

/**
 * A short code for SMS verification, with its cost and message.
 */
public class ShortCodes implements Serializable {
    public int value;
    public String cost;
    public String message;

    public void setValue(int value) {
        this.value = value;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
