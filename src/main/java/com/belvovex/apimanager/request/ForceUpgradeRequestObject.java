/*
 * Force-upgrade request that adds nothing to BaseRequestV1Object.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class ForceUpgradeRequestObject extends BaseRequestV1Object {

  public ForceUpgradeRequestObject() {
    super();
  }
}
