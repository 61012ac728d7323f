/*
 * Instalment request on BaseRequestV1Object that carries a card bin string.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class InstallmentsRequestObject extends BaseRequestV1Object {

  /**
   * Null until set; its length and format are not checked.
   */
  public String card_bin;

  public InstallmentsRequestObject() {
    super();
  }

  public String getCard_bin() {
    return card_bin;
  }

  public void setCard_bin(String card_bin) {
    this.card_bin = card_bin;
  }
}
