/*
 * Configures the legacy "EditCustomer" call as a POST to the "securelegacysslBaseUrl" base with
 * "service=EditCustomer" as the query string. setQueryString must come first. It stores the
 * parameter string that bodyDataForRequest later signs and sends with ident, result and signature,
 * and until it runs getQueryString returns null.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MorePageEditProfileLegacyService extends ServiceBaseClassLegacy {
    public String baseURL;
    public int method = Request.Method.POST;
    public String queryString;
    public String serviceName;
    public String param;

    public MorePageEditProfileLegacyService() {
        apiName = "EditCustomer";

    }

    @Override
    public String getServiceName() {
        return "EditCustomer";
    }

    @Override
    public void setQueryString(String queryParam) {
        // Only stored for the body; the query string does not use it.
        param = queryParam;
        queryString = "service=" + getServiceName();
    }

    @Override
    public String getQueryString() {
        return queryString;
    }

    @Override
    public Map<String, String> bodyDataForRequest() {
        // The signature covers exactly the string placed under "params", because both come from
        // the same field.
        String signature = getSignature(param);
        Map<String, String> params = new HashMap<>();
        params.put("params", param);
        params.put("ident", SqApiManager.getSharedInstance().getValueFromConstantDict("ident"));
        params.put("result", SqApiManager.getSharedInstance().getValueFromConstantDict("result"));
        params.put("signature", signature);
        return params;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getBaseURL() {
        // Looked up on every call, so a changed dictionary value applies to the next request; the
        // field keeps only the latest result.
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("securelegacysslBaseUrl");
        return baseURL;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> keysToBeTrimmed = super.keysToBeTrimmed();
        keysToBeTrimmed.add("country");
        keysToBeTrimmed.add("language");
        return keysToBeTrimmed;
    }

}
