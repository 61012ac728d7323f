package com.belvovex.apimanager.models.baserequestmodel;

import java.util.HashMap;

/**
 * BaseProductRequestLegacyObject is the basic Request Object for the services who needs <strong>country&language</strong> are passed to them which passed in Souq API's as a Legacy Request.
 */

public class BaseProductRequestLegacyObject extends BaseRequestLegacyObject {
  public Integer inclusive_ifd;

  public Integer getInclusive_ifd() {
    return inclusive_ifd;
  }

  public void setInclusive_ifd(Integer inclusive_ifd) {
    this.inclusive_ifd = inclusive_ifd;
  }

  @Override
  public HashMap<String, String> getDictFromRequest(BaseRequestObject requestObject) {
    return getStringHashMap(requestObject, super.getDictFromRequest(requestObject));
  }
}
