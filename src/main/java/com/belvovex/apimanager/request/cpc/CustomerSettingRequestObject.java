package com.belvovex.apimanager.request.cpc;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

/**
 * Channel settings of a customer; the customer id goes in the path.
 */
public class CustomerSettingRequestObject extends BaseRequestV1Object {

    public String customerId;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
