/*
 * Requests categories through the legacy service "GetCategories" as a GET. Base URL, query and
 * trimmed keys are inherited unchanged from the legacy base class.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

public class AllCategorySubCategoryLegacyService extends ServiceBaseClassLegacy {

    public String serviceName;
    public int method = Request.Method.GET;

    public int getMethod() {
        return method;
    }

    @Override
    public String getServiceName() {
        return "GetCategories";
    }

    public AllCategorySubCategoryLegacyService()
    {
        super();
        apiName="GetCategories";
    }
}
