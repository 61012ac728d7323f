/*
 * Describes a high-priority POST call named CheckoutUseAddress on the legacy SSL base URL that
 * opts out of retries. setQueryString must run first, because it keeps the payload that
 * bodyDataForRequest later signs. The body sends that payload as params along with ident, result
 * and the signature. The query string carries only the service name.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CheckoutLegacyService extends ServiceBaseClassLegacy {
    public int method = Request.Method.POST;
    public String serviceName;
    public String baseURL;
    public String queryString;
    public String param;

    public CheckoutLegacyService() {
        super();
        apiName = "CheckoutUseAddress";
        priority = Request.Priority.HIGH;
    }

    @Override
    public Map<String, String> bodyDataForRequest(){
        // The signature is computed from the payload stored by setQueryString. If the body is
        // built before that call, getSignature receives null and params is null.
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
        baseURL=SqApiManager.getSharedInstance().getValueFromConstantDict("legacysslBaseUrl");
        return baseURL;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getQueryString(){
        return queryString;
    }

    @Override
    public void setQueryString(String param) {
        this.param =(param);
        // Rebuilt from the service name alone; the argument only replaces the stored payload.
        queryString=("service="+getServiceName());
    }

    @Override
    public String getServiceName() {
        return "CheckoutUseAddress";
    }

    @Override
    public ArrayList<String> keysToBeTrimmed(){
        ArrayList<String> listOfKeys = super.keysToBeTrimmed();
        listOfKeys.add("country");
        listOfKeys.add("language");
        return listOfKeys;
    }

    @Override
    public boolean isNoRetryService(){
        return true;
    }
}
