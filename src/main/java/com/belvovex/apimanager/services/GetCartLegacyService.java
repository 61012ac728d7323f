/*
 * Describes a high-priority legacy GET call named "GetCart". It uses the "legacyBaseUrl" base
 * rather than the SSL legacy base used by several other services here. Everything else comes from
 * the legacy base class.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

public class GetCartLegacyService extends ServiceBaseClassLegacy {

    public int method = Request.Method.GET;
    public String baseURL;
    public String serviceName;


    public GetCartLegacyService() {
        this.apiName = "GetCart";
        priority = Request.Priority.HIGH;
    }

    @Override
    public String getServiceName() {
        return "GetCart";
    }

    @Override
    public String getBaseURL() {
        // Reads the value on every call, so any change in the constant dictionary takes effect on
        // the next request.
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("legacyBaseUrl");
        return baseURL;
    }

    @Override
    public int getMethod() {
        return method;
    }
}
