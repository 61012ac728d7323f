/*
 * Describes a GET call named EditCustomerAddress against the secure legacy SSL base URL. It leaves
 * the query string, body and trimming to the legacy base class.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

public class ChangePrimaryAddressLegacyService extends ServiceBaseClassLegacy {
    public int method = Request.Method.GET;
    public String serviceName;
    public String baseURL;
    public String param;

    public ChangePrimaryAddressLegacyService() {
        super();
        apiName = "EditCustomerAddress";
    }

    @Override
    public String getBaseURL() {
        // The secure legacy URL is fetched from the shared constant dictionary each time the base
        // URL is requested.
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("securelegacysslBaseUrl");
        return baseURL;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getServiceName() {
        return "EditCustomerAddress";
    }

}
