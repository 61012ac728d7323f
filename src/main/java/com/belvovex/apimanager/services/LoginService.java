/*
 * Describes the legacy customer-login POST to the "legacyBaseUrl" host. Its flow is the same as
 * LeaveFeedbackLegacyService: setQueryString stores the parameter string, and the body carries
 * that string, its signature, and the "ident" and "result" constants. It adds a "c_ident" constant
 * only when one is set, and "language" and "country" are added to the trim keys.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LoginService extends ServiceBaseClassLegacy {

    public String baseURL;
    public int method = Request.Method.POST;
    public String param;
    public String serviceName;

    public LoginService() {
        apiName = "LoginCustomer";
    }

    @Override
    public String getBaseURL() {
        this.baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("legacyBaseUrl");
        return this.baseURL;
    }

    public String queryString;

    @Override
    public int getMethod() {
        return this.method;
    }

    @Override
    public String getServiceName() {
        return "LoginCustomer";
    }

    @Override
    public void setQueryString(String param) {
        // Stores the parameter string for the body and fixes the query to "service=LoginCustomer".
        // Must run before bodyDataForRequest, or a null param is signed and sent.
        this.param = param;
        this.queryString = "service=" + getServiceName();
    }

    @Override
    public String getQueryString() {
        return queryString;
    }

    @Override
    public ArrayList<String> extraParamKeys() {
        return new ArrayList<>();
    }

    @Override public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> trimmedList = super.keysToBeTrimmed();
        // Adds these two keys to the inherited trim list, leaving the base keys in place.
        trimmedList.add("language");
        trimmedList.add("country");
        return trimmedList;
    }

    @Override
    public Map<String, String> bodyDataForRequest() {
        // The signature is computed over the same param string that goes into the "params" entry
        // below.
        String signature = getSignature(param);
        Map<String, String> params = new HashMap<String, String>();
        params.put("params", param);
        params.put("ident", SqApiManager.getSharedInstance().getValueFromConstantDict("ident"));
        params.put("result", SqApiManager.getSharedInstance().getValueFromConstantDict("result"));
        String cIdent = SqApiManager.getSharedInstance().getValueFromConstantDict("c_ident");
        // A null or empty "c_ident" constant leaves the key out entirely. For example, "abc" adds
        // "c_ident"="abc", while "" adds nothing.
        if (cIdent != null && cIdent.length() > 0) {
            params.put("c_ident", cIdent);
        }
        params.put("signature", signature);
        return params;
    }
}
