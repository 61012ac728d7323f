/*
 * KYC-needed request that adds nothing to BaseProductRequestV1Object.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseProductRequestV1Object;

public class KycNeededRequestNewObject extends BaseProductRequestV1Object {

  public KycNeededRequestNewObject() {
    super();
  }
}
