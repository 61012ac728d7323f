/*
 * Device-fingerprint request on BaseRequestV1Object that pairs a fingerprint string with a
 * customer id.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class DevicePrintRequestObject extends BaseRequestV1Object {

  public DevicePrintRequestObject() {
    super();
  }

  /**
   * Both fields are public and null until set; the setters take camel-case parameter names and
   * store the values unchanged.
   */
  public String device_fingerprint;
  public String id_customer;

  public String getDevice_fingerprint() {
    return device_fingerprint;
  }

  public String getId_customer() {
    return id_customer;
  }

  public void setDevice_fingerprint(String deviceFingerprint) {
    this.device_fingerprint = deviceFingerprint;
  }

  public void setId_customer(String idCustomer) {
    this.id_customer = idCustomer;
  }
}
