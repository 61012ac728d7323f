/*
 * Adds no fields or methods; it carries only what BaseRequestV1Object defines.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class RateConfigRequestObject extends BaseRequestV1Object {
}
