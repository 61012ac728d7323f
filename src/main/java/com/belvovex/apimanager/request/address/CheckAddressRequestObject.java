/*
 * Carries a customer id and a remind-me-later value for a V1 address check request.
 */
package com.belvovex.apimanager.request.address;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class CheckAddressRequestObject extends BaseRequestV1Object {
    public Integer id_customer; // Int
    public Integer remind_me_later;

    /**
     * Unboxes the Integer field, so id_customer must hold a non-null value before this is called,
     * or a NullPointerException is thrown.
     */
    public int getId_customer() {
        return id_customer;
    }

    public Integer getRemind_me_later() {
        return remind_me_later;
    }


    public void setId_customer(Integer id_customer) {
        this.id_customer = id_customer;
    }

    public void setRemind_me_later(Integer remind_me_later) {
        this.remind_me_later = remind_me_later;
    }
}
