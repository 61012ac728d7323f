/*
 * Carries the offer ids as one string on a V1 request. It is null until set and stored unchanged,
 * with no splitting or format check.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class BundlePromotionRequestObject extends BaseRequestV1Object {

    public String offer_ids;

    /**
     * Getters
     */

    public String getOffer_ids() {
        return offer_ids;
    }

    /**
     * Setters
     */

    public void setOffer_ids(String offer_ids) {
        this.offer_ids = offer_ids;
    }
}
