/*
 * Request on the legacy base that selects a customer, one of that customer's addresses and a
 * governorate.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

public class GetCitiesAndPickupLocationParamRequestObject extends BaseRequestLegacyObject {

  public String id_customer;
  public String id_customer_address;
  /**
   * Read and written through getGovernorateId and setGovernorateId, whose camel-case names differ
   * from the snake_case accessors of the other two fields; as an Integer, it is null until set.
   */
  public Integer id_governorate;

  public Integer getGovernorateId() {
    return id_governorate;
  }

  public String getId_customer() {
    return id_customer;
  }

  public String getId_customer_address() {
    return id_customer_address;
  }

  public void setGovernorateId(Integer id_governorate) {
    this.id_governorate = id_governorate;
  }

  public void setId_customer(String id_customer) {
    this.id_customer = id_customer;
  }

  public void setId_customer_address(String id_customer_address) {
    this.id_customer_address = id_customer_address;
  }
}
