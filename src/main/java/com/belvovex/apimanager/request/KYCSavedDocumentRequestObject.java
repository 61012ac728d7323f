/*
 * Saved-document request that adds nothing to BaseRequestV1Object.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class KYCSavedDocumentRequestObject extends BaseRequestV1Object {

  public KYCSavedDocumentRequestObject() {
    super();
  }
}
