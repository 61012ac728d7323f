/*
 * Configures the legacy "GetShippingServicesMulti" call as a POST to the "legacyBaseUrl" base,
 * with "service=GetShippingServicesMulti" as the query string and a signed body. The parameter
 * string has to be supplied through setQueryString before the request is built. bodyDataForRequest
 * then signs and sends that stored value with ident and result from the shared constant
 * dictionary.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrderSummaryGetShipingLegacyService extends ServiceBaseClassLegacy {
    public String baseURL;
    public int method = Request.Method.POST;
    public String queryString;
    public String serviceName;
    public String param;

    public OrderSummaryGetShipingLegacyService() {
        apiName = "GetShippingServicesMulti";
    }

    @Override
    public String getServiceName() {
        return "GetShippingServicesMulti";
    }

    @Override
    public void setQueryString(String queryParam) {
        param = queryParam;
        // Built from getServiceName, so the query always names this service whatever queryParam
        // holds.
        queryString = "service=" + getServiceName();
    }

    @Override
    public String getQueryString() {
        return queryString;
    }

    @Override
    public Map<String, String> bodyDataForRequest() {
        // Computed before the map is filled; the same param string is both signed and sent under
        // "params".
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

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> keysToBeTrimmed = super.keysToBeTrimmed();
        keysToBeTrimmed.add("country");
        return keysToBeTrimmed;
    }

}
