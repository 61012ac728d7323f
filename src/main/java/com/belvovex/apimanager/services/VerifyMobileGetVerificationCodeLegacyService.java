/*
 * Requests a verification code for a mobile number through the legacy
 * CustomerVerificationGenerateCode POST, on the host stored under securelegacysslBaseUrl.
 * setQueryString must be called first: it saves the params string and sets the query to
 * service=CustomerVerificationGenerateCode. bodyDataForRequest then signs that saved string and
 * sends it with the ident and result constants.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VerifyMobileGetVerificationCodeLegacyService extends ServiceBaseClassLegacy {

    public int method = Request.Method.POST;
    public String param, baseURL;
    public String queryString;
    public String serviceName;

    @Override
    public String getBaseURL() {
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("securelegacysslBaseUrl");
        return baseURL;
    }

    @Override
    public void setQueryString(String param) {
        this.param = param;
        this.queryString = "service=" + getServiceName();
    }

    @Override
    public String getQueryString() {
        return queryString;
    }

    @Override
    public Map<String, String> bodyDataForRequest() {
        // param is null until setQueryString has run, and the signature must be computed over the
        // exact text sent as params.
        String signature = getSignature(param);
        Map<String, String> params = new HashMap<>();
        params.put("params", param);
        params.put("ident", SqApiManager.getSharedInstance().getValueFromConstantDict("ident"));
        params.put("result", SqApiManager.getSharedInstance().getValueFromConstantDict("result"));
        params.put("signature", signature);
        return params;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> list = super.keysToBeTrimmed();
        // country and language are added to the inherited trimmed keys.
        list.add("country");
        list.add("language");
        return list;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getServiceName() {
        return "CustomerVerificationGenerateCode";
    }

    public VerifyMobileGetVerificationCodeLegacyService() {
        apiName = "CustomerVerificationGenerateCode";
    }
}
