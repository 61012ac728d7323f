/*
 * Holds a reason's id and text with a selection flag, all exposed through getters and setters.
 */
package com.belvovex.apimanager.response.productreviewreasons;

import java.io.Serializable;

/**
 * A reason a customer can tick when rating an experience.
 */
public class Reasons implements Serializable {
    public int reasonId;
    public String reason;
    /**
     * Mutable and false by default, so it can track whether the user has ticked this reason.
     */
    public boolean selectionStatus;

    public int getReasonId() {
        return reasonId;
    }

    public void setReasonId(int reasonId) {
        this.reasonId = reasonId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isSelectionStatus() {
        return selectionStatus;
    }

    public void setSelectionStatus(boolean selectionStatus) {
        this.selectionStatus = selectionStatus;
    }
}
