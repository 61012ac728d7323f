/*
 * Request payload that adds an order identifier and a bundle string to the shared V1 request
 * fields, with a plain getter and setter for each.
 */
package com.belvovex.apimanager.request.trackorder;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class OrderDetailRequestObject extends BaseRequestV1Object {
    public String ordetId;
    public String bundle;

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public String getBundle() {
        return bundle;
    }

    public void setOrdetId(String ordetId) {
        this.ordetId = ordetId;
    }

    public String getOrdetId() {
        return ordetId;
    }
}
