/*
 * Builds a GET request for the purchase path of one customer, whose id comes from the request
 * object of the service description. The base URL is read from the shared constant dictionary on
 * every getBaseURL call, so a changed v1baseURL value applies to the next request. keysToBeTrimmed
 * adds customer_id to the inherited list.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.CustomerLoginCountRequestNewObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;

/**
 * customer/{customerId}/purchase?
 */
public class CustomerLoginCountService extends ServiceBaseClassV1 {

    public String baseURL;
    public String queryString;
    public int method = Request.Method.GET;

    public CustomerLoginCountService(){
        apiName = "purchase";
    }

    //========================================================//
    //  Service Abstract Method
    //========================================================//
    @Override
    public String getBaseURL() {
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("v1baseURL");
        return baseURL;
    }

    @Override
    public int getMethod(){
        return  this.method;
    }

    @Override
    public String getPathForRequest() {
        String customerId = ((CustomerLoginCountRequestNewObject)getServiceDescription().getRequestObject()).getCustomerId();
        // Singular customer in this path; appVersion v1 and customer id 42 give
        // /v1/customer/42/purchase?, and a null id is formatted as null.
        pathForRequest = String.format("/%1$s/customer/%2$s/purchase?",appVersion, customerId);
        return pathForRequest;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> list = super.keysToBeTrimmed();
        list.add("customer_id");
        return list;
    }
}
