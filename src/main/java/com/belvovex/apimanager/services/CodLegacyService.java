/*
 * Describes a POST call named PreparePaymentMethod on the legacy SSL base URL, flagged as no-retry
 * and setting no priority of its own. setQueryString stores the payload, which bodyDataForRequest
 * later signs and sends as params together with ident, result and the signature. The query string
 * holds only the service name, and country is appended to the inherited trim list.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CodLegacyService extends ServiceBaseClassLegacy {
    public int method = Request.Method.POST;
    public String serviceName;
    public String baseURL;
    public String queryString;
    public String param;

    public CodLegacyService() {
        super();
        apiName = "PreparePaymentMethod";
    }

    @Override
    public Map<String, String> bodyDataForRequest(){
        // The signature depends on the payload stored by setQueryString, so setQueryString must
        // run before the body is built.
        String signature = getSignature(this.param);
        Map<String, String> mapOfValues = new HashMap<String, String>();
        mapOfValues.put("params", this.param);
        mapOfValues.put("ident", SqApiManager.getSharedInstance().getValueFromConstantDict("ident"));
        mapOfValues.put("result", SqApiManager.getSharedInstance().getValueFromConstantDict("result"));
        mapOfValues.put("signature", signature);
        return mapOfValues;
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
    public String getQueryString() {
        return queryString;
    }

    @Override
    public void setQueryString(String param) {
        this.param = param;
        // The query string is rebuilt from the service name on each call, and the argument only
        // replaces the stored payload.
        queryString = "service="+getServiceName();
    }

    @Override
    public String getServiceName() {
        return "PreparePaymentMethod";
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> listOfKeys = super.keysToBeTrimmed();
        listOfKeys.add("country");
        return listOfKeys;
    }

    @Override
    public boolean isNoRetryService() {
        return true;
    }
}
