/*
 * Request payload with one customer id over the base V1 fields, whose accessors are named
 * getCustomer_id and setCustomer_id.
 */
package com.belvovex.apimanager.request.walletwithdraw;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class GetBankDetailRequestObject extends BaseRequestV1Object {

    public String customerId;
    public String getCustomer_id() {
        return this.customerId;
    }

    public void setCustomer_id(String customerId) {
        this.customerId = customerId;
    }
}
