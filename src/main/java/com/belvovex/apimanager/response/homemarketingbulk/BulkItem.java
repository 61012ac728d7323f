/*
 * Ties a bulk entry's type string and deep link to its Tracking and BulkItemViewModel objects,
 * each exposed through a getter and setter that store and return the same reference.
 */
package com.belvovex.apimanager.response.homemarketingbulk;

import java.io.Serializable;

/**
 * One item of a bulk section (home, brand page, side menu).
 */
public class BulkItem implements Serializable {
    public String type;
    public String deepLink;
    /**
     * Serializing a BulkItem also writes these two objects, so their classes must be Serializable,
     * or the write throws NotSerializableException.
     */
    public Tracking tracking;
    public BulkItemViewModel viewModel;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public Tracking getTracking() {
        return tracking;
    }

    public void setTracking(Tracking tracking) {
        this.tracking = tracking;
    }

    public BulkItemViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(BulkItemViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
