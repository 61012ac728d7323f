package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

/**
 * Warehouse super categories; it carries only the base parameters.
 */
public class SuperCategoryRequestObject extends BaseRequestV1Object {
}
