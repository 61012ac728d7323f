/*
 * Customer request on BaseRequestV1Object that adds one customer identifier.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class CustomerRequestNewObject extends BaseRequestV1Object {

  public CustomerRequestNewObject() {
    super();
  }

  /**
   * Null until set; getCustomerId and setCustomerId are camel-case wrappers around this snake_case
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
