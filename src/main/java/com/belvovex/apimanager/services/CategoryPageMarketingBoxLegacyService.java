/*
 * Describes a GET call named GetMarketingBox that takes its base URL, query string, body and trim
 * keys from the legacy base class.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

public class CategoryPageMarketingBoxLegacyService extends ServiceBaseClassLegacy {
    public int method = Request.Method.GET;
    public String serviceName;

    public CategoryPageMarketingBoxLegacyService() {
        super();
        apiName = "GetMarketingBox";
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getServiceName() {
        return "GetMarketingBox";
    }
}
