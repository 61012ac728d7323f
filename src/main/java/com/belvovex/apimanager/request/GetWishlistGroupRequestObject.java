/*
 * Wishlist-group request on the legacy base keyed by a customer id.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

public class GetWishlistGroupRequestObject extends BaseRequestLegacyObject {

  /**
   * Boxed Integer, so it reads null until set.
   */
  public Integer id_customer;

  public GetWishlistGroupRequestObject() {
    super();
  }

  public Integer getId_customer() {
    return id_customer;
  }

  public void setId_customer(Integer id_customer) {
    this.id_customer = id_customer;
  }
}
