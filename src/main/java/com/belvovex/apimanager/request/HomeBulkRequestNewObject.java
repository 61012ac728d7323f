/*
 * Home bulk request on BaseRequestV1Object with a bulk type and an A/B testing value.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class HomeBulkRequestNewObject extends BaseRequestV1Object {

  /**
   * Camel-case, unlike ab_testing; both are null until set and have no explicit constructor.
   */
  public String bulkType;
  public String ab_testing;

  public String getAbTesting() {
    return ab_testing;
  }

  public String getBulkType() {
    return bulkType;
  }

  public void setAbTesting(String abTesting) {
    this.ab_testing = abTesting;
  }

  public void setBulkType(String bulkType) {
    this.bulkType = bulkType;
  }
}
