/*
 * Holds one report reason as a string id and its text, each with a getter and a setter.
 */
package com.belvovex.apimanager.response.reportabuse;

import java.io.Serializable;

/**
 * A reason for reporting a review as abusive.
 */
public class ReasonReportAbuse implements Serializable {
    /**
     * The id is a string, so compare it with equals.
     */
    public String id;
    public String reason;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
