/*
 * Order-lookup request on the legacy base that carries a single order id.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

public class GetOrderbyOderIDRequestObject extends BaseRequestLegacyObject {

  /**
   * Held as a String and null until set.
   */
  public String id_order;

  public GetOrderbyOderIDRequestObject() {
    super();
  }

  public String getId_order() {
    return id_order;
  }

  public void setId_order(String id_order) {
    this.id_order = id_order;
  }
}
