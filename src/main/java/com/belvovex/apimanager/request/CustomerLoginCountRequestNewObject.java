/*
 * Login-count request on BaseRequestV1Object that carries a single customer identifier.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class CustomerLoginCountRequestNewObject extends BaseRequestV1Object {

  public CustomerLoginCountRequestNewObject() {
    super();
  }

  /**
   * Public and null until set; the camel-case accessors below read and write this snake_case
   * field.
   */
  public String customer_id;

  public String getCustomerId() {
    return customer_id;
  }

  public void setCustomerId(String customerId) {
    this.customer_id = customerId;
  }
}
