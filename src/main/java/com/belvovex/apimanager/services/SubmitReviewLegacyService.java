/*
 * Builds a signed POST call to the legacy "ItemReview" service, on the host stored under
 * "securelegacysslBaseUrl". setQueryString keeps the caller's query string in param and limits the
 * URL query to "service=ItemReview". bodyDataForRequest then sends param, a signature over it and
 * the manager's "ident" and "result" constants.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Communication API class for submitting an item review.
 */
public class SubmitReviewLegacyService extends ServiceBaseClassLegacy {


    public String queryString;

    public String serviceName;

    public String baseURL;


    public String param;

    public int method = Request.Method.POST;

    public SubmitReviewLegacyService()

    {
        super();
        apiName = "ItemReview";

    }


    @Override
    public int getMethod() {

        return method;
    }


    @Override
    public ArrayList<String> keysToBeTrimmed() {

        ArrayList<String> keysToTrim = super.keysToBeTrimmed(); //need to ignore only it needed.

        //not required key
        keysToTrim.add("country");

        return keysToTrim;
    }

    @Override
    public String getBaseURL() {
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("securelegacysslBaseUrl");
        return baseURL;
    }

    @Override
    public String getQueryString() {

        return queryString;
    }
    @Override
    public String getServiceName()
    {
      return "ItemReview";
    }

    /**
     * Must be called before bodyDataForRequest, since it is the only place in this class that sets
     * param; without it, "params" is null and getSignature receives null.
     */
    @Override
    public void setQueryString(String queryString)
    {
        param = queryString;
        this.queryString = "service=" + getServiceName();

    }

    @Override
    public Map<String, String> bodyDataForRequest() {


        // Taken over the same param string that is sent under "params".
        String encryptedQueryString = getSignature(param);


        Map<String, String> mapBody = new HashMap<>();

        mapBody.put("params",param);

        mapBody.put("ident", SqApiManager.getSharedInstance().getValueFromConstantDict("ident"));

        mapBody.put("result", SqApiManager.getSharedInstance().getValueFromConstantDict("result"));

        mapBody.put("signature", encryptedQueryString);


        return mapBody;

    }
}
