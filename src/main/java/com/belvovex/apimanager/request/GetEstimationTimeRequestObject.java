/*
 * Estimation-time request on BaseProductRequestV1Object that carries an offer id, a city id and a
 * ship-to country as strings.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseProductRequestV1Object;

public class GetEstimationTimeRequestObject extends BaseProductRequestV1Object {

  public String offer_id;
  public String city_id;
  /**
   * Camel-case, unlike its snake_case neighbours; its accessors are spelt getShipcountry and
   * setShipcountry.
   */
  public String shipCountry;

  public GetEstimationTimeRequestObject() {
    super();
  }

  public String getCityId() {
    return city_id;
  }

  public String getOfferId() {
    return offer_id;
  }

  public String getShipcountry() {
    return shipCountry;
  }

  public void setCityId(String cityId) {
    this.city_id = cityId;
  }

  public void setOfferId(String offerId) {
    this.offer_id = offerId;
  }

  public void setShipcountry(String shipCountry) {
    this.shipCountry = shipCountry;
  }
}
