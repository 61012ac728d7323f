/*
 * Adds no fields to the V1 base request; it only gives this call its own type.
 */
package com.belvovex.apimanager.request.address;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class GovernorateRequestObject extends BaseRequestV1Object {
}
