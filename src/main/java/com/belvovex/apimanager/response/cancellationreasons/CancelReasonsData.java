package com.belvovex.apimanager.response.cancellationreasons;

import java.io.Serializable;

/**
 * A reason a customer can give for cancelling an item.
 */
public class CancelReasonsData implements Serializable {
    public String idStatusReason;
    public String label;
    public boolean enable;

    public String getIdStatusReason() {
        return idStatusReason;
    }

    public void setIdStatusReason(String idStatusReason) {
        this.idStatusReason = idStatusReason;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * The label: what the reason spinners show and what their hint row is matched by.
     */
    @Override
    public String toString() {
        return label;
    }
}
