/*
 * Fetches the customer's shipping addresses with a legacy POST to the base URL stored under
 * "securelegacysslBaseUrl". setQueryString moves the caller's string into param and leaves only
 * the service name in the query. bodyDataForRequest signs param and posts it together with the
 * ident and result constants. Country and language are added to the inherited keys to trim.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddressGetAllAddressLegacyService extends ServiceBaseClassLegacy{


    public String serviceName,param,queryString;
    public String baseURL;
    public int method = Request.Method.POST;


    public AddressGetAllAddressLegacyService() {
        super();
        apiName="GetShippingAddresses";
    }

    public String getBaseURL() {
        baseURL =  SqApiManager.getSharedInstance()
                .getValueFromConstantDict("securelegacysslBaseUrl");
        return baseURL;
    }

    public int getMethod() {
        return method;
    }

    public String getServiceName() {
        return "GetShippingAddresses";
    }


    @Override
    public ArrayList<String> keysToBeTrimmed() {
        // Extends the base list rather than replacing it, so the inherited trimmed keys stay in
        // effect.
        ArrayList<String> keys = super.keysToBeTrimmed();
        keys.add("country");
        keys.add("language");
        return keys;
    }

    @Override
    public Map<String, String> bodyDataForRequest() {

        // The signature covers the same param string that is sent as "params". If setQueryString
        // has not been called, both are null.
        String signature = getSignature(param);
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("params",param);
        dataMap.put("ident", SqApiManager.getSharedInstance().getValueFromConstantDict("ident"));
        dataMap.put("result", SqApiManager.getSharedInstance().getValueFromConstantDict("result"));
        dataMap.put("signature", signature);
        return dataMap;
    }

    public String getQueryString() {
        return queryString;
    }

    // The given string is sent as the "params" body entry; the query only names the service.
    @Override
    public void setQueryString(String queryString) {
        this.param = queryString;
        this.queryString = "service=" + getServiceName();
    }

}
