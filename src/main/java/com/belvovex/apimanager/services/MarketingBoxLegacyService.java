/*
 * Names the legacy "GetMarketingBox" call and sends it as GET; base URL, query string and body all
 * come from the legacy base class, since none of them is overridden here.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

public class MarketingBoxLegacyService extends ServiceBaseClassLegacy {

    public String serviceName;
    public int method = Request.Method.GET;

    public MarketingBoxLegacyService() {
        apiName = "GetMarketingBox";
    }

    @Override
    public String getServiceName() {
        return "GetMarketingBox";
    }

    @Override
    public int getMethod() {
        return method;
    }

}
