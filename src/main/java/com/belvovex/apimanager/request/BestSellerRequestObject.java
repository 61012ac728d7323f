/*
 * Adds the CMS identifier and ship_to to its base product request. Each is stored unchanged by its
 * setter, with no checks.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseProductRequestLegacyObject;

/**
 * Legacy "GetCategoryBestSeller" request for one CMS category.
 */
public class BestSellerRequestObject extends BaseProductRequestLegacyObject {

    public String cms_ident;
    public String ship_to;

    public void setCms_ident(String cms_ident) {
        this.cms_ident = cms_ident;
    }

    public void setShip_to(String ship_to) {
        this.ship_to = ship_to;
    }
}
