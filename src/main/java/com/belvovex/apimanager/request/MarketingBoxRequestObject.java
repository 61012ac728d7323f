/*
 * Marketing-box request on the legacy base with a deep-link option, a ship-to value and a version
 * number.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

public class MarketingBoxRequestObject extends BaseRequestLegacyObject {

  /**
   * Boxed, so it reads null until set.
   */
  public Integer enable_deeplink;
  public String ship_to;
  /**
   * A primitive, unlike the Integer version in GetCartRequestObject, so an unset version reads 0
   * here.
   */
  public int version;

  public MarketingBoxRequestObject() {
    super();
  }

  public Integer getEnable_deeplink() {
    return enable_deeplink;
  }

  public String getShip_to() {
    return ship_to;
  }

  public int getVersion() {
    return version;
  }

  public void setEnable_deeplink(Integer enable_deeplink) {
    this.enable_deeplink = enable_deeplink;
  }

  public void setShip_to(String ship_to) {
    this.ship_to = ship_to;
  }

  public void setVersion(int version) {
    this.version = version;
  }
}
