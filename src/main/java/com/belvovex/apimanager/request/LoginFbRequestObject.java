/*
 * Social-login request on the legacy base that carries an access token plus hash, nonce and param
 * strings.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

public class LoginFbRequestObject extends BaseRequestLegacyObject {

  public String fb_access_token;
  /**
   * These three have no accessors and are read or written only as public fields; all are null
   * until set.
   */
  public String hash;
  public String nonce;
  public String param;

  public LoginFbRequestObject() {
    super();
  }

  public String getFb_access_token() {
    return fb_access_token;
  }

  public void setFb_access_token(String fbAccessToken) {
    this.fb_access_token = fbAccessToken;
  }
}
