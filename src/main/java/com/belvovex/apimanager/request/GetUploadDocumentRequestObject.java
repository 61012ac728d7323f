/*
 * Upload-document request on the legacy base that carries one customer address id.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

public class GetUploadDocumentRequestObject extends BaseRequestLegacyObject {

  public GetUploadDocumentRequestObject() {
    super();
  }

  /**
   * Null until set; the setter stores any string, empty ones included.
   */
  public String id_customer_address;

  public String getId_customer_address() {
    return id_customer_address;
  }

  public void setId_customer_address(String id_customer_address) {
    this.id_customer_address = id_customer_address;
  }
}
