/*
 * Cart-edit request on the legacy base with the same session, unit and quantity fields as
 * DeleteCartRequestObject.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

public class EditCartRequestObject extends BaseRequestLegacyObject {

  public EditCartRequestObject() {
    super();
  }

  public String id_session;
  public String id_unit;
  /**
   * Integer, so it is null until set; no setter here checks the value, so zero or negative
   * quantities are stored unchanged.
   */
  public Integer qty;

  public String getId_session() {
    return id_session;
  }

  public String getId_unit() {
    return id_unit;
  }

  public Integer getQty() {
    return qty;
  }

  public void setId_session(String idSession) {
    this.id_session = idSession;
  }

  public void setId_unit(String idUnit) {
    this.id_unit = idUnit;
  }

  public void setQty(Integer qty) {
    this.qty = qty;
  }
}
