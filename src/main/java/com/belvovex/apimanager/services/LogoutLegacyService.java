/*
 * Configures the legacy "LogoutCustomer" call as a POST to the base URL stored under
 * "securelegacysslBaseUrl", with "service=LogoutCustomer" as the query string. The caller's
 * parameter string is handed in through setQueryString, which must run before bodyDataForRequest.
 * The body signs and sends that stored string together with ident and result values from the
 * shared constant dictionary.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LogoutLegacyService extends ServiceBaseClassLegacy {
    public String baseURL;
    /**
     * Public and assignable, so getMethod reports whatever is stored here, starting at POST.
     */
    public int method = Request.Method.POST;
    public String queryString;
    public String serviceName;
    public String param;

    public LogoutLegacyService() {
     apiName = "LogoutCustomer";
    }

    @Override
    public String getServiceName() {
        return "LogoutCustomer";
    }

    @Override
    public void setQueryString(String queryParam) {
       // Kept for bodyDataForRequest; queryParam never reaches the query string, which only names
       // the service, and until this runs both param and queryString are null.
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
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("securelegacysslBaseUrl");
        return baseURL;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> keysToBeTrimmed = super.keysToBeTrimmed();
        keysToBeTrimmed.add("country");
        return keysToBeTrimmed;
    }
}
