/*
 * Mutable holder extending BaseRequestV1Object for an offer id, a warranty id and two int
 * settings; the camelCase getters and setters read and write these fields directly, with no
 * validation.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class OccEligibilityRequestNewObject extends BaseRequestV1Object {

    public String offerId;
    public String warranty_id;
    /**
     * enable3ds and is_new_credit_card_allowed are ints, so both read 0 until set.
     */
    public int enable3ds;
    public int is_new_credit_card_allowed;

    public int getEnable3ds() {
        return enable3ds;
    }

    public int getIsNewCreditCardAllowed() {
        return is_new_credit_card_allowed;
    }

    public String getOfferId() {
        return offerId;
    }

    public String getWarrantyId() {
        return warranty_id;
    }

    public void setEnable3ds(int enable3ds) {
        this.enable3ds = enable3ds;
    }

    public void setIsNewCreditCardAllowed(int isNewCreditCardAllowed) {
        this.is_new_credit_card_allowed = isNewCreditCardAllowed;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public void setWarrantyId(String warrantyId) {
        this.warranty_id = warrantyId;
    }
}
