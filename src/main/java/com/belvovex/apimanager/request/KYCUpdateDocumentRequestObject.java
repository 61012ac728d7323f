/*
 * KYC document update request on BaseRequestV1Object that carries front and back images, the
 * holder name, a national id and the address and document ids as strings.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class KYCUpdateDocumentRequestObject extends BaseRequestV1Object {

  /**
   * The images are held as plain strings; no encoding or size is imposed here.
   */
  public String back_image;
  public String front_image;
  public String holder_name;

  /**
   * Every field is null until set, and each setter assigns its argument unchanged, so empty or
   * null values are stored as given.
   */
  public String id_address;
  public String id_document;
  public String national_id;

  public KYCUpdateDocumentRequestObject() {
    super();
  }

  public String getBack_image() {
    return back_image;
  }

  public String getFront_image() {
    return front_image;
  }

  public String getHolder_name() {
    return holder_name;
  }

  public String getId_address() {
    return id_address;
  }

  public String getId_document() {
    return id_document;
  }

  public String getNational_id() {
    return national_id;
  }

  public void setBack_image(String back_image) {
    this.back_image = back_image;
  }

  public void setFront_image(String front_image) {
    this.front_image = front_image;
  }

  public void setHolder_name(String holder_name) {
    this.holder_name = holder_name;
  }

  public void setId_address(String id_address) {
    this.id_address = id_address;
  }

  public void setId_document(String id_document) {
    this.id_document = id_document;
  }

  public void setNational_id(String national_id) {
    this.national_id = national_id;
  }
}
