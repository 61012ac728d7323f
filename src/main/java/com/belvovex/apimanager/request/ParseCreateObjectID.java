/*
 * V1 request object that holds a device token and an installation id set by the caller; deviceType
 * is fixed to "android" and has no setter.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class ParseCreateObjectID extends BaseRequestV1Object {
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
