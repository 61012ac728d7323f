/*
 * Adds no fields; the request consists only of what the V1 base object carries.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class AuthPortalStatusRequestObject extends BaseRequestV1Object {
}
