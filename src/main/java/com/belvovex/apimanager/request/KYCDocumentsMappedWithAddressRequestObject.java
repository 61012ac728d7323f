/*
 * Request on BaseRequestV1Object that pairs an address id with a document id for KYC lookups.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class KYCDocumentsMappedWithAddressRequestObject extends BaseRequestV1Object {

  /**
   * Both ids are strings, are null until set, and are stored by the setters without any check.
   */
  public String id_address;
  public String id_document;

  public KYCDocumentsMappedWithAddressRequestObject() {
    super();
  }

  public String getId_address() {
    return id_address;
  }

  public String getId_document() {
    return id_document;
  }

  public void setId_address(String id_address) {
    this.id_address = id_address;
  }

  public void setId_document(String id_document) {
    this.id_document = id_document;
  }
}
