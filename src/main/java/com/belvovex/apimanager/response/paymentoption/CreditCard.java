/*
 * Plain data holder for one credit-card payment option: a display text and a list of integers,
 * both readable and writable directly or through accessors, with no checks.
 */
package com.belvovex.apimanager.response.paymentoption;

import java.util.ArrayList;

public class CreditCard {
    public String display_text;
    public ArrayList<Integer> pre_requested_params;

    public String getDisplay_text() {
        return display_text;
    }

    public ArrayList<Integer> getPre_requested_params() {
        return pre_requested_params;
    }

    public void setDisplay_text(String display_text) {
        this.display_text = display_text;
    }

    public void setPre_requested_params(ArrayList<Integer> pre_requested_params) {
        this.pre_requested_params = pre_requested_params;
    }
}
