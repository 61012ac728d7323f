/*
 * Describes a legacy GET call named "GetCountryCities". It overrides only the service name and the
 * method, so the base URL, query string and body come from the legacy base class.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

public class GetCountryCitiesandparamLegacyService extends ServiceBaseClassLegacy {
    public int method = Request.Method.GET;
    public String serviceName;


    public GetCountryCitiesandparamLegacyService() {
        this.apiName = "GetCountryCities";
    }
    @Override
    public String getServiceName() {
        return "GetCountryCities";
    }

    @Override
    public int getMethod() {
        return method;
    }
}
