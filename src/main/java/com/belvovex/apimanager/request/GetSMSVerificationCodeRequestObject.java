/*
 * SMS verification-code request on BaseRequestV1Object holding a phone number and an address id.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class GetSMSVerificationCodeRequestObject extends BaseRequestV1Object {

  /**
   * Without an explicit constructor the default one is used; both strings are null until set and
   * are not checked.
   */
  public String phone;
  public String id_customer_address;

  public String getIdCustomerAddress() {
    return id_customer_address;
  }

  public String getPhone() {
    return phone;
  }

  public void setIdCustomerAddress(String idCustomerAddress) {
    this.id_customer_address = idCustomerAddress;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }
}
