/*
 * Configures the legacy "GetPaymentMethods" call as a high-priority POST to the "legacyBaseUrl"
 * base, with "service=GetPaymentMethods" as the query, and flags it as no-retry. Its body carries
 * the parameter string stored by setQueryString, its signature, and ident and result from the
 * shared constant dictionary. setQueryString therefore has to be called before bodyDataForRequest.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.HashMap;
import java.util.Map;

public class PaymentOptionLegacyService extends ServiceBaseClassLegacy {
    public String baseURL;
    public int method = Request.Method.POST;
    public String queryString;
    public String serviceName;
    public String param;

    public PaymentOptionLegacyService() {
        apiName = "GetPaymentMethods";
        priority = Request.Priority.HIGH;
    }

    @Override
    public String getServiceName() {
        return "GetPaymentMethods";
    }

    @Override
    public void setQueryString(String queryParam) {
        // Stored for the body only; before this runs, param and queryString are both null.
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
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("legacyBaseUrl");
        return baseURL;
    }

    /**
     * Returns true unconditionally, so every request this service builds is marked no-retry.
     */
    @Override
    public boolean isNoRetryService() {
        return true;
    }

}
