package com.belvovex.apimanager.request.cpc;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

/**
 * Request object for ChannelSettings
 */

public class ChannelSettingsRequestObject extends BaseRequestV1Object {
}
