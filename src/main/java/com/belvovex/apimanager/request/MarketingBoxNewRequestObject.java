/*
 * Marketing-box request on BaseRequestV1Object that is filtered by a single brand id.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class MarketingBoxNewRequestObject extends BaseRequestV1Object {

  /**
   * A camel-case String field that is null until set.
   */
  public String brandId;

  public MarketingBoxNewRequestObject() {
    super();
  }

  public String getBrandId() {
    return brandId;
  }

  public void setBrandId(String brandId) {
    this.brandId = brandId;
  }
}
