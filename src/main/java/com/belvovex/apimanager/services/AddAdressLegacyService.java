/*
 * Describes the legacy customer-address add call: a GET sent to the base URL stored under
 * "legacyBaseUrl" in the shared constant dictionary, with service name "AddCustomerAddress".
 * Everything else is inherited from the legacy base class.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

public class AddAdressLegacyService extends ServiceBaseClassLegacy {

    public int method = Request.Method.GET;
    public String baseURL;
    public String serviceName,param,queryString;

    public String getBaseURL() {
        baseURL =  SqApiManager.getSharedInstance()
                .getValueFromConstantDict("legacyBaseUrl");
        return baseURL;
    }

    public int getMethod() {
        return method;
    }

    public String getServiceName() {
        return "AddCustomerAddress";
    }

    public AddAdressLegacyService()
    {
        super();
        apiName="AddCustomerAddress";
    }
}
