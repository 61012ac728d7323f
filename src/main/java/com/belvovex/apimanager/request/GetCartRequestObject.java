/*
 * Cart-fetch request on BaseProductRequestLegacyObject that adds a customer id, two detail options
 * and a version number.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseProductRequestLegacyObject;

public class GetCartRequestObject extends BaseProductRequestLegacyObject {

  /**
   * A String here, while the wishlist requests hold the customer id as an Integer.
   */
  public String id_customer;
  /**
   * All three options are boxed, so each reads null until set; nothing in this class limits their
   * values.
   */
  public Integer items_details;
  public Integer units_details;
  public Integer version;

  public GetCartRequestObject() {
    super();
  }

  public String getId_customer() {
    return id_customer;
  }

  public Integer getItems_details() {
    return items_details;
  }

  public Integer getUnits_details() {
    return units_details;
  }

  public Integer getVersion() {
    return version;
  }

  public void setId_customer(String id_customer) {
    this.id_customer = id_customer;
  }

  public void setItems_details(Integer items_details) {
    this.items_details = items_details;
  }

  public void setUnits_details(Integer units_details) {
    this.units_details = units_details;
  }

  public void setVersion(Integer version) {
    this.version = version;
  }
}
