/*
 * Cart-deletion request on the legacy base that holds a session, a unit and a quantity as public
 * fields, each with a matching accessor.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

public class DeleteCartRequestObject extends BaseRequestLegacyObject {

  public String id_session;
  public String id_unit;
  /**
   * Boxed, so an unset quantity reads null rather than the 0 a primitive would give; the setter
   * stores any value without a check.
   */
  public Integer qty;

  public DeleteCartRequestObject() {
    super();
  }

  public String getId_session() {
    return id_session;
  }

  public String getId_unit() {
    return id_unit;
  }

  public Integer getQty() {
    return qty;
  }

  public void setId_session(String id_session) {
    this.id_session = id_session;
  }

  public void setId_unit(String id_unit) {
    this.id_unit = id_unit;
  }

  public void setQty(Integer qty) {
    this.qty = qty;
  }
}
