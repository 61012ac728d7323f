/*
 * Applies a coupon to the cart with a high-priority legacy POST named "AddCouponToCart" on the
 * "legacyBaseUrl" host. The caller's string enters through setQueryString as param.
 * bodyDataForRequest signs param and sends it with the ident and result constants, while the query
 * carries only the service name. Country and language are added to the trimmed keys.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ApplyCouponLegacySevice extends ServiceBaseClassLegacy{


    public String serviceName,param,queryString;
    public String baseURL;
    public int method = Request.Method.POST;

    public ApplyCouponLegacySevice() {
        super();
        apiName="AddCouponToCart";
        // Raises this request above Volley's default NORMAL priority.
        priority = Request.Priority.HIGH;
    }

    public String getBaseURL() {
        baseURL =  SqApiManager.getSharedInstance()
                .getValueFromConstantDict("legacyBaseUrl");
        return baseURL;
    }

    public int getMethod() {
        return method;
    }



    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> keys = super.keysToBeTrimmed();
        keys.add("country");
        keys.add("language");
        return keys;
    }


    @Override
    public Map<String, String> bodyDataForRequest() {

        // param must already hold the caller's string from setQueryString, because the signature
        // and the "params" entry both use that value.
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
        this.queryString="service="+getServiceName();
    }

    public String getServiceName() {
        return "AddCouponToCart";
    }



}
