/*
 * Logout request on BaseRequestV1Object that carries one customer identifier.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class LogoutRequestNewObject extends BaseRequestV1Object {

  public LogoutRequestNewObject() {
    super();
  }

  /**
   * Null until set; it is reached through the camel-case getCustomerId and setCustomerId.
   */
  public String customer_id;

  public String getCustomerId() {
    return customer_id;
  }

  public void setCustomerId(String customerId) {
    this.customer_id = customerId;
  }
}
