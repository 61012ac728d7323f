/*
 * Builds a signed POST call to the legacy service named "PreparePaymentMethod", on the host stored
 * under "legacysslBaseUrl". setQueryString moves the caller's query string into param and replaces
 * the URL query with the service name alone. bodyDataForRequest later sends param, a signature
 * taken over it and the manager's "ident" and "result" constants.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SaveCreditCardLegacyService extends ServiceBaseClassLegacy {
    public String queryString;

    public String serviceName;

    public int method = Request.Method.POST;

    public String baseURL;

    public String param;
    /**
     * Depends on setQueryString having run first. Otherwise param is null, and that null is both
     * sent as "params" and passed to getSignature.
     */
    @Override
    public Map<String, String> bodyDataForRequest() {

        String encryptedQueryString = getSignature(param);

        Map<String, String> mapBody = new HashMap<>();
        mapBody.put("params", param);

        mapBody.put("ident", SqApiManager.getSharedInstance().getValueFromConstantDict("ident"));

        mapBody.put("result", SqApiManager.getSharedInstance().getValueFromConstantDict("result"));

        mapBody.put("signature", encryptedQueryString);

        return mapBody;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getBaseURL() {
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("legacysslBaseUrl");
        return baseURL;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {

        ArrayList<String> keysToTrim = super.keysToBeTrimmed(); //need to ignore only it needed.

            keysToTrim.add("country");

        return keysToTrim;
    }


    @Override
    public void setQueryString(String queryString) {

        param = queryString;
        // Any input yields "service=PreparePaymentMethod" here; the input itself survives only in
        // param.
        this.queryString = "service=" + getServiceName();

    }

    @Override
    public String getQueryString() {
        return queryString;
    }

    @Override
    public String getServiceName() {
        return "PreparePaymentMethod";
    }
}
