package com.belvovex.apimanager.models.baserequestmodel;

import java.util.HashMap;

/**
 * This class is responsible for serializing the product caller for all V1 Product Services.
 */
public class BaseProductRequestV1Object extends BaseRequestV1Object {
  public Integer inclusive_ifd;

  public Integer getInclusive_ifd() {
    return inclusive_ifd;
  }

  public void setInclusive_ifd(Integer inclusive_ifd) {
    this.inclusive_ifd = inclusive_ifd;
  }

  @Override
  public HashMap<String, String> getDictFromRequest(BaseRequestObject obj) {
    return getStringHashMap(obj, super.getDictFromRequest(obj));
  }
}
