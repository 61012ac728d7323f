package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

/**
 * New password for a forced reset; the customer id goes in the path.
 */
public class ForceResetPasswordRequestObject extends BaseRequestV1Object {

    public String customerId;
    public String password;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
