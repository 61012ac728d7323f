/*
 * Logout request on the legacy base that identifies the user by a pseudonym string.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

public class LogoutRequestObject extends BaseRequestLegacyObject {

  /**
   * Null until set; the setter stores any string unchanged.
   */
  public String pseudonym;

  public LogoutRequestObject() {
    super();
  }

  public String getPseudonym() {
    return pseudonym;
  }

  public void setPseudonym(String pseudonym) {
    this.pseudonym = pseudonym;
  }
}
