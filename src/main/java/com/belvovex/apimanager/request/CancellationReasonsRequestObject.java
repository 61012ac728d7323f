/*
 * Adds no fields; it sends only what the V1 base request carries.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class CancellationReasonsRequestObject extends BaseRequestV1Object{
}
