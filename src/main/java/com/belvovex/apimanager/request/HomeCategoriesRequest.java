/*
 * Home-categories request on the legacy base that carries device resolution category and device
 * type strings.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

public class HomeCategoriesRequest extends BaseRequestLegacyObject {

  /**
   * Both are null until set; the camel-case accessors below wrap these snake_case fields.
   */
  public String device_resolution_category;
  public String device_type;

  public HomeCategoriesRequest() {
    super();
  }

  public String getDeviceResolutionCategory() {
    return device_resolution_category;
  }

  public String getDeviceType() {
    return device_type;
  }

  public void setDeviceResolutionCategory(String deviceResolutionCategory) {
    this.device_resolution_category = deviceResolutionCategory;
  }

  public void setDeviceType(String deviceType) {
    this.device_type = deviceType;
  }
}
