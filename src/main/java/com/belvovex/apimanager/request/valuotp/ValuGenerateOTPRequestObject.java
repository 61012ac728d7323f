/*
 * Request payload for generating an OTP, carrying only a customer id in addition to the base V1
 * request fields.
 */
package com.belvovex.apimanager.request.valuotp;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class ValuGenerateOTPRequestObject extends BaseRequestV1Object {

    public String customer_id;

    public String getCustomerId() {
        return customer_id;
    }

    public void setCustomerId(String customerId) {
        this.customer_id = customerId;
    }
}
