package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CustomerVerificationCheckLegacyService extends ServiceBaseClassLegacy {

    public String queryString;
    public String baseURL;
    public String param;
    /**
     * Sent as POST, with the parameters in the form body rather than the query string.
     */
    public int method = Request.Method.POST;
    public String serviceName;

    public CustomerVerificationCheckLegacyService() {
        apiName = "CustomerVerificationCheck";
    }
    /**
     * Returns the current base url
     *
     * @return base url
     */
    @Override
    public String getBaseURL() {
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("legacyBaseUrl");
        return baseURL;
    }

    /**
     * Get method type for the request
     * @return int type of method is POST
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
        // Keeps the JSON for bodyDataForRequest, while the query string carries only
        // "service=CustomerVerificationCheck". param stays null until this runs.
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
        return "CustomerVerificationCheck";
    }

    @Override
    public Map<String, String> bodyDataForRequest() {
        // Signed over the same param string that goes into "params", so the two values must stay
        // identical.
        String signature = getSignature(param);
        Map<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("params", param);
        // ident and result are read from the constant dictionary on each call.
        bodyMap.put("ident", SqApiManager.getSharedInstance().getValueFromConstantDict("ident") );
        bodyMap.put("result", SqApiManager.getSharedInstance().getValueFromConstantDict("result"));
        bodyMap.put("signature", signature);
        return bodyMap;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> list = super.keysToBeTrimmed();
        list.add("country");
        list.add("language");
        return list;
    }
}
