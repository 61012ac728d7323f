/*
 * Wraps the cart's items in a HashMap keyed by Integer, together with an execution_time string.
 * getItem returns the live map, so a caller's edits change this object.
 */
package com.belvovex.apimanager.response.getcart;

import java.util.HashMap;

public class Items {

    public String execution_time;
    public HashMap<Integer, Item> item;

    public String getExecution_time() {
        return execution_time;
    }

    public HashMap<Integer, Item> getItem() {
        return item;
    }

    public void setExecution_time(String execution_time) {
        this.execution_time = execution_time;
    }

    public void setItem(HashMap<Integer, Item> item) {
        this.item = item;
    }
}
