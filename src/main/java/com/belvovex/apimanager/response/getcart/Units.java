/*
 * Wraps the cart's Available data with an execution_time string; both fields are public, have
 * plain accessors and stay null until set.
 */
package com.belvovex.apimanager.response.getcart;

public class Units {

    public String execution_time;
    public Available available;

    public Available getAvailable() {
        return available;
    }

    public String getExecution_time() {
        return execution_time;
    }

    public void setAvailable(Available available) {
        this.available = available;
    }

    public void setExecution_time(String execution_time) {
        this.execution_time = execution_time;
    }
}
