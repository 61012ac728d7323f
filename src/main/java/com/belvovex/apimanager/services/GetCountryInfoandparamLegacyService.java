/*
 * Describes a legacy GET call named "GetCountryInfo". It overrides only the service name and the
 * method, so the base URL, query string and body come from the legacy base class.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

public class GetCountryInfoandparamLegacyService extends ServiceBaseClassLegacy {
    public int method = Request.Method.GET;
    public String serviceName;


    public GetCountryInfoandparamLegacyService() {
        this.apiName = "GetCountryInfo";
    }
    @Override
    public String getServiceName() {
        return "GetCountryInfo";
    }

    @Override
    public int getMethod() {
        return method;
    }

}
