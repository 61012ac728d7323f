package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * No constructor here, so apiName keeps whatever the base class gives it. The service name is
 * "UpdateCart".
 */
public class EditCartLegacyService extends ServiceBaseClassLegacy {
    public String queryString;
    public String baseURL;
    public String param;
    public int method = Request.Method.POST;
    public String serviceName;

    /**
     * Get the method for this Service
     *
     * @return int method for this Service.
     */
    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getServiceName() {
        return "UpdateCart";
    }

    /**
     * Generate query string with required parameter for a service.
     * @param param  JSON string to  generate query string
     */
    @Override
    public void setQueryString(String param) {
        // Keeps the JSON for the body, while the query string is only "service=UpdateCart". param
        // stays null until this runs.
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

    /**
     * Returns the current base url
     *
     * @return base url
     */
    @Override
    public String getBaseURL() {
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("securelegacysslBaseUrl");
        return baseURL;
    }
    @Override
    public Map<String, String> bodyDataForRequest() {

        // The signature covers exactly the string placed under "params". ident and result are read
        // fresh from the constant dictionary.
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
