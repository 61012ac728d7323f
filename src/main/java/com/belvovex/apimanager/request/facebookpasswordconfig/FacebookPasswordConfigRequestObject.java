/*
 * Adds no fields to the V1 base request; it only gives this call its own type.
 */
package com.belvovex.apimanager.request.facebookpasswordconfig;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class FacebookPasswordConfigRequestObject extends BaseRequestV1Object {
}
