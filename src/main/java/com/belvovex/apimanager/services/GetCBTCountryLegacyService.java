/*
 * Describes a legacy GET call named "GetCBTCountries". The base URL, query string and body are all
 * inherited from the legacy base class.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

public class GetCBTCountryLegacyService extends ServiceBaseClassLegacy {

    public int method = Request.Method.GET;
    public String serviceName;


    public GetCBTCountryLegacyService() {
        this.apiName = "GetCBTCountries";
    }

    @Override
    public String getServiceName() {
        return "GetCBTCountries";
    }
    @Override
    public int getMethod() {
        return method;
    }
}
