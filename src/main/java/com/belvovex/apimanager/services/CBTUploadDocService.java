/*
 * Describes a POST call to the legacy SSL base URL with the service name UploadRequiredDocument.
 * setQueryString must run before the request is built. It stores its argument as the payload that
 * bodyDataForRequest later sends as the single params field. It also builds the query string from
 * the service name plus ident and result from the shared constants. Built earlier, the body holds
 * a null params value and the query string is null.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CBTUploadDocService extends ServiceBaseClassLegacy {
    public int method = Request.Method.POST;
    public String serviceName;
    public String baseURL;
    public String queryString;
    public String params;

    public CBTUploadDocService() {
        super();
        apiName = "UploadRequiredDocument";
    }

    @Override
    public Map<String, String> bodyDataForRequest() {
        Map<String, String> mapOfValues = new HashMap<>();
        mapOfValues.put("params", this.params);
        return mapOfValues;
    }

    @Override
    public String getBaseURL() {
        // The URL is read from the shared constant dictionary on every call, not cached in the
        // field, so a changed constant applies to the next request.
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("legacysslBaseUrl");
        return baseURL;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getQueryString() {
        return queryString;
    }

    @Override
    public String getServiceName() {
        return "UploadRequiredDocument";
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> listOfKeys = super.keysToBeTrimmed();
        listOfKeys.add("country");
        return listOfKeys;
    }

    @Override
    public void setQueryString(String params) {
        // The argument is stored as the body payload, not used in the query string, which is
        // assembled from constants only.
        this.params = params;
        queryString = "service="+getServiceName()+"&ident="+SqApiManager.getSharedInstance().getValueFromConstantDict("ident")+"&result="+SqApiManager.getSharedInstance().getValueFromConstantDict("result");
    }

}
