/*
 * Holds a single offerId String on top of BaseRequestV1Object, exposed both as a public field and
 * through a getter and setter.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class ProductsByOfferIdRequestObject extends BaseRequestV1Object {

    public String offerId;

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }
}
