/*
 * Wishlist-deletion request on the legacy base that names a customer and one of that customer's
 * lists.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

public class DeleteWishListRequestObject extends BaseRequestLegacyObject {

  /**
   * Primitive fields default to 0, so an unset customer or list reads 0, never null; the list id
   * is a long here but an Integer in GetWishlistItemsparamsRequestObject.
   */
  public int id_customer;
  public long id_customer_list;

  public DeleteWishListRequestObject() {
    super();
  }

  public int getId_customer() {
    return id_customer;
  }

  public long getId_customer_list() {
    return id_customer_list;
  }

  public void setId_customer(int id_customer) {
    this.id_customer = id_customer;
  }

  public void setId_customer_list(long id_customer_list) {
    this.id_customer_list = id_customer_list;
  }
}
