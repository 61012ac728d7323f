package com.belvovex.apimanager.request.cpc;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

/**
 * Turns one channel setting of a customer on or off; the customer id goes in the path.
 */
public class AddEditCustomerSettingsRequestObject extends BaseRequestV1Object {

    public String customerId;
    public String channel_settings_id;
    public String enabled;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setChannel_settings_id(String channel_settings_id) {
        this.channel_settings_id = channel_settings_id;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }
}
