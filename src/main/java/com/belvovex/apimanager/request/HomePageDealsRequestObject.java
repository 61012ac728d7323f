/*
 * Home deals request on BaseRequestV1Object with a single deep-link option.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class HomePageDealsRequestObject extends BaseRequestV1Object {

  /**
   * Boxed, so it reads null until set.
   */
  public Integer enable_deeplink;

  public Integer getEnable_deeplink() {
    return enable_deeplink;
  }

  public void setEnable_deeplink(Integer enable_deeplink) {
    this.enable_deeplink = enable_deeplink;
  }
}
