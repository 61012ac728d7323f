/*
 * Wishlist-edit request on the legacy base that names a customer's list and carries its new name,
 * description and privacy text.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

public class EditWishListRequestObject extends BaseRequestLegacyObject {

  /**
   * The customer and list ids are primitives and read 0 until set, while the three list_ strings
   * read null.
   */
  public int id_customer;
  public long id_customer_list;
  public String list_description;
  public String list_name;
  public String list_privacy;

  public EditWishListRequestObject() {
    super();
  }

  public int getId_customer() {
    return id_customer;
  }

  public long getId_customer_list() {
    return id_customer_list;
  }

  public String getList_description() {
    return list_description;
  }

  public String getList_name() {
    return list_name;
  }

  public String getList_privacy() {
    return list_privacy;
  }

  public void setId_customer(int id_customer) {
    this.id_customer = id_customer;
  }

  public void setId_customer_list(long id_customer_list) {
    this.id_customer_list = id_customer_list;
  }

  /**
   * Each setter in this class assigns its argument directly, with no trimming or validation, so
   * empty strings and nulls are kept.
   */
  public void setList_description(String list_description) {
    this.list_description = list_description;
  }

  public void setList_name(String list_name) {
    this.list_name = list_name;
  }

  public void setList_privacy(String list_privacy) {
    this.list_privacy = list_privacy;
  }
}
