/*
 * Wishlist-items request on BaseProductRequestLegacyObject that names a customer and one of that
 * customer's lists.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseProductRequestLegacyObject;

public class GetWishlistItemsparamsRequestObject extends BaseProductRequestLegacyObject {

  /**
   * Both ids are Integer, so they read null until set; DeleteWishListRequestObject and
   * EditWishListRequestObject hold the same pair as int and long.
   */
  public Integer id_customer;
  public Integer id_customer_list;

  public GetWishlistItemsparamsRequestObject() {
    super();
  }

  public Integer getId_customer() {
    return id_customer;
  }

  public Integer getId_customer_list() {
    return id_customer_list;
  }

  public void setId_customer(Integer id_customer) {
    this.id_customer = id_customer;
  }

  public void setId_customer_list(Integer id_customer_list) {
    this.id_customer_list = id_customer_list;
  }
}
