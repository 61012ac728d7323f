package com.belvovex.apimanager.response.selfreturn;

import java.io.Serializable;

/**
 * A reason a customer can give for returning an item.
 */
public class SelfReturnReasonData implements Serializable {
    public String id;
    public String label;
    public String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * The label: what the reason spinners show and what their hint row is matched by.
     */
    @Override
    public String toString() {
        return label;
    }
}
