package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DeleteAddressLegacyService extends ServiceBaseClassLegacy {

    public String queryString;
    public String baseURL;
    public String param;
    public String serviceName;
    /**
     * POST, with params, ident, result and signature sent in the body.
     */
    public int method = Request.Method.POST;

    public DeleteAddressLegacyService() {
        apiName = "DeleteCustomerAddress";
    }

    /**
     * Returns the current base url
     *
     * @return base url
     */
    @Override
    public String getBaseURL() {
        // Uses the "securelegacysslBaseUrl" entry, not "legacyBaseUrl", and reads it on each call.
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("securelegacysslBaseUrl");
        return baseURL;
    }

    /**
     * Get method type for the request
     * @return int type of method is post
     */
    @Override
    public int getMethod(){
        return  this.method;
    }

    /**
     * Generate query string with required parameter for a service.
     * @param param  JSON string to  generate query string
     */
    @Override
    public void setQueryString(String param) {
        // Keeps the JSON for the body, while the query string is only
        // "service=DeleteCustomerAddress". param stays null until this runs.
        this.param = param ;
        queryString = "service=" + getServiceName();
    }

    /**
     * build query string
     *
     * @return queryString string
     */
    @Override
    public String getQueryString() {
        return queryString;
    }


    @Override
    public String getServiceName() {
        return "DeleteCustomerAddress";
    }

    @Override
    public Map<String, String> bodyDataForRequest() {
        // The signature covers exactly the string placed under "params". Changing one without the
        // other breaks the pairing.
        String signature = getSignature(param);
        Map<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("params", param);
        bodyMap.put("ident", SqApiManager.getSharedInstance().getValueFromConstantDict("ident") );
        bodyMap.put("result", SqApiManager.getSharedInstance().getValueFromConstantDict("result"));
        bodyMap.put("signature", signature);
        return bodyMap;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> list = super.keysToBeTrimmed();
        list.add("country");
        return list;
    }
}
