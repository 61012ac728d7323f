/*
 * Request payload holding one customer id over the base V1 fields, stored as customerId but read
 * and written through getCustomer_id and setCustomer_id.
 */
package com.belvovex.apimanager.request.walletwithdraw;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class GetCustomerBankInfoRequestObject extends BaseRequestV1Object {

    public String customerId;

    public String getCustomer_id() {
        return this.customerId;
    }

    public void setCustomer_id(String customerId) {
        this.customerId = customerId;
    }
}
