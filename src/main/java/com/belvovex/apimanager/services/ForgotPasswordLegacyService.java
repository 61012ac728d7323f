/*
 * Describes a signed legacy POST call named "ForgetPassword" against the "legacysslBaseUrl" base.
 * setQueryString has to run before bodyDataForRequest. It stores the incoming parameter string,
 * which the body later signs and sends. The query string itself carries only the service name, and
 * "country" and "language" are trimmed from the request.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ForgotPasswordLegacyService extends ServiceBaseClassLegacy {


    public int method = Request.Method.POST;
    public String queryString;
    public String baseURL;
    public String param;
    public String serviceName;

    public ForgotPasswordLegacyService() {
        this.apiName = "ForgetPassword";
    }


    @Override
    public String getServiceName() {
        return "ForgetPassword";
    }

    @Override
    public Map<String, String> bodyDataForRequest() {
        // get params which need to pass as part of request body
        String signature = getSignature(param);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params", param);
        // The "ident" and "result" values are looked up from the shared constant dictionary, not
        // taken from the request.
        params.put("ident", SqApiManager.getSharedInstance().getValueFromConstantDict(
                "ident"));
        params.put("result", SqApiManager.getSharedInstance().getValueFromConstantDict(
                "result"));
        params.put("signature", signature);
        return params;
    }

    @Override
    public String getQueryString() {
        return this.queryString;
    }

    @Override
    public void setQueryString(String param) {
        // The incoming string goes into param, not into the query. The query is reset and then
        // rebuilt as "service=ForgetPassword".
        this.queryString = "";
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
        ArrayList<String> trimmedList = super.keysToBeTrimmed();
        trimmedList.add("country");
        trimmedList.add("language");
        return trimmedList;
    }


}
