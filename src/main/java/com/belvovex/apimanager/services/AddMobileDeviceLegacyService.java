/*
 * Registers a mobile device with a legacy POST to the base URL stored under
 * "securelegacysslBaseUrl". The caller's parameter string comes in through setQueryString, which
 * keeps it in param and reduces the query to the service name. bodyDataForRequest then signs that
 * string and posts it with the ident and result constants. setQueryString must therefore run
 * before the body is built, or param is still null when it is signed.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.HashMap;
import java.util.Map;

public class AddMobileDeviceLegacyService extends ServiceBaseClassLegacy {

    public String serviceName,param,queryString;
    public String baseURL;
    public int method = Request.Method.POST;

    public AddMobileDeviceLegacyService() {
        super();
        apiName="AddMobileDevices";
    }

    @Override
    public Map<String, String> bodyDataForRequest() {

        // The signature is computed over the same param value placed in "params", so both entries
        // always describe one string.
        String signature = getSignature(param);
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("params",param);
        dataMap.put("ident", SqApiManager.getSharedInstance().getValueFromConstantDict("ident"));
        dataMap.put("result", SqApiManager.getSharedInstance().getValueFromConstantDict("result"));
        dataMap.put("signature", signature);
        return dataMap;
    }

    public String getBaseURL() {
        baseURL =  SqApiManager.getSharedInstance()
                .getValueFromConstantDict("securelegacysslBaseUrl");
        return baseURL;
    }

    public String getQueryString() {
        return queryString;
    }

    // The given string is sent as the "params" body entry; the query only names the service.
    @Override
    public void setQueryString(String queryString) {
        this.param = queryString;
        this.queryString = "service=" + getServiceName();
    }

    public int getMethod() {
        return method;
    }

    public String getServiceName() {
        return "AddMobileDevices";
    }
}
