/*
 * Adds no fields to the V1 base request; it only gives this call its own type.
 */
package com.belvovex.apimanager.request.reportabuse;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class GetReasonReportAbuseRequestObject extends BaseRequestV1Object {
}
