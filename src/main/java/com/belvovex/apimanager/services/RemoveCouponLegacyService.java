/*
 * Builds a signed POST call to the legacy service that removes a coupon from the cart. The
 * caller's query string is not sent in the URL; setQueryString keeps it in param and sets the URL
 * query to the service name alone. bodyDataForRequest then sends param together with the manager's
 * "ident" and "result" constants and a signature taken over param.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RemoveCouponLegacyService extends ServiceBaseClassLegacy {

    public String queryString;

    public String serviceName;

    public int method = Request.Method.POST;

    public String baseURL;

    public String param;


    public RemoveCouponLegacyService() {
        apiName = "RemoveCouponFromCart";
        // Gives this call high priority in the Volley queue instead of the base class's setting.
        priority = Request.Priority.HIGH;
    }


    @Override
    public int getMethod() {
        return method;
    }


    @Override
    public String getBaseURL() {

        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("legacyBaseUrl");
        return baseURL;

    }

    @Override
    public String getQueryString()
    {
        return queryString;
    }


    @Override
    public ArrayList<String> keysToBeTrimmed() {

        ArrayList<String> keysToTrim = super.keysToBeTrimmed(); //need to ignore only it needed.

        keysToTrim.add("country");
        keysToTrim.add("language");

        return keysToTrim;
    }


    /**
     * Must run before bodyDataForRequest, since it is the only place in this class that sets
     * param. If it has not run, the body gets a null "params" value and getSignature receives
     * null. Whatever the input, the URL query becomes "service=RemoveCouponFromCart".
     */
    @Override
    public void setQueryString(String queryString) {
        param = queryString;
        this.queryString = "service=" + getServiceName();

    }

    @Override
    public String getServiceName() {
        return "RemoveCouponFromCart";
    }

    @Override
    public Map<String, String> bodyDataForRequest() {


        // The signature is derived from exactly the string placed under "params", so both come
        // from the same value of param.
        String encryptedQueryString = getSignature(param);


        Map<String, String> mapBody = new HashMap<>();

        mapBody.put("params",param);

        mapBody.put("ident",SqApiManager.getSharedInstance().getValueFromConstantDict("ident"));

        mapBody.put("result", SqApiManager.getSharedInstance().getValueFromConstantDict("result"));

        mapBody.put("signature", encryptedQueryString);


        return mapBody;

    }



}
