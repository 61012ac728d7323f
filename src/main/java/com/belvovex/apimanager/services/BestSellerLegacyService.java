/*
 * Issues the legacy GET "GetCategoryBestSeller". Base URL, query and trimmed keys all come from
 * the legacy base class.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

public class BestSellerLegacyService extends ServiceBaseClassLegacy {

    public String serviceName;
    public int method = Request.Method.GET;

    public int getMethod() {
        return method;
    }



    @Override
    public String getServiceName() {
        return "GetCategoryBestSeller";
    }

    public BestSellerLegacyService()
    {
        super();
        apiName="GetCategoryBestSeller";
    }
}
