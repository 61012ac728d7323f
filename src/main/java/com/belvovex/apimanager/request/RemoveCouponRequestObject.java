/*
 * Holds only an id_customer String on top of BaseRequestLegacyObject, reachable as a public field
 * or through its getter and setter.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

public class RemoveCouponRequestObject extends BaseRequestLegacyObject{

    public String id_customer;

    public String getId_customer() {
        return id_customer;
    }

    public void setId_customer(String id_customer) {
        this.id_customer = id_customer;
    }
}
