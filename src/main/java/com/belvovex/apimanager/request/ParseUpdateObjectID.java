/*
 * V1 request object with the same fields as the create variant: a caller-set device token and
 * installation id, and deviceType fixed to "android" with no setter.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class ParseUpdateObjectID extends BaseRequestV1Object {

    private String deviceToken;
    private String installationId;
    private String deviceType = "android";

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setInstallationId(String installationId) {
        this.installationId = installationId;
    }
}
