/*
 * Describes a high-priority, signed legacy POST call named "GetOrders" against the
 * "legacysslBaseUrl" base. setQueryString has to run before bodyDataForRequest. It stores the
 * parameter string that the body signs and carries, while the query string carries only the
 * service name. "country" is trimmed from the request.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetOrderbyOderIDLegacyService extends ServiceBaseClassLegacy {
    public int method = Request.Method.POST;
    public String queryString;
    public String baseURL;
    public String param;
    public String serviceName;


    public GetOrderbyOderIDLegacyService() {
        this.apiName = "GetOrders";
        priority = Request.Priority.HIGH;
    }

    @Override
    public String getServiceName() {
        return "GetOrders";
    }

    @Override
    public String getQueryString() {
        return this.queryString;
    }

    @Override
    public void setQueryString(String param) {
        this.queryString = "";
        // The incoming string goes into param. The query is reset and then rebuilt as
        // "service=GetOrders".
        this.param = param;
        this.queryString = "service=" + this.getServiceName();
    }

    @Override
    public String getBaseURL() {
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("legacysslBaseUrl");
        return baseURL;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        // Extends the inherited trimmed-key list with "country".
        ArrayList<String> trimmedList = super.keysToBeTrimmed();
        trimmedList.add("country");
        return trimmedList;
    }





    @Override
    public Map<String, String> bodyDataForRequest() {
        // get params which need to pass as part of request body
        String signature = getSignature(param);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params", param);
        // The "ident" and "result" values come from the shared constant dictionary, not from the
        // request.
        params.put("ident", SqApiManager.getSharedInstance().getValueFromConstantDict(
                "ident"));
        params.put("result", SqApiManager.getSharedInstance().getValueFromConstantDict(
                "result"));
        params.put("signature", signature);
        return params;
    }
}
