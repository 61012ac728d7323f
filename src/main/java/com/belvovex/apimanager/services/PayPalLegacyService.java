/*
 * Configures the legacy "PreparePaymentMethod" call as a POST to the "legacysslBaseUrl" base, with
 * "service=PreparePaymentMethod" as the query. The body carries the stored parameter string, its
 * signature, and ident and result values from the shared constant dictionary. setQueryString
 * stores that string and must run before the body is built.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PayPalLegacyService extends ServiceBaseClassLegacy {
    public String baseURL;
    public int method = Request.Method.POST;
    public String queryString;
    public String serviceName;
    public String param;

    /**
     * Assigns no apiName, so that field keeps whatever the base class gives it, independent of the
     * service name returned below.
     */
    public PayPalLegacyService() {

    }

    @Override
    public String getServiceName() {
        return "PreparePaymentMethod";
    }

    @Override
    public void setQueryString(String queryParam) {
        param = queryParam;
        queryString = "service=" + getServiceName();
    }

    @Override
    public String getQueryString() {
        return queryString;
    }

    @Override
    public Map<String, String> bodyDataForRequest() {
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
        // Read fresh on each call; the field only holds the latest lookup.
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("legacysslBaseUrl");
        return baseURL;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> keysToBeTrimmed = super.keysToBeTrimmed();
        keysToBeTrimmed.add("country");
        return keysToBeTrimmed;
    }

}
