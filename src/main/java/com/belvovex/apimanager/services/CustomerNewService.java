/*
 * Builds a GET request for one customer record, with the base URL re-read from the shared constant
 * dictionary on each call and the customer id taken from the request object. keysToBeTrimmed
 * extends the inherited list with three keys.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.CustomerRequestNewObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;

public class CustomerNewService extends ServiceBaseClassV1 {

    public String queryString;
    public String baseURL;
    public int method = Request.Method.GET;


    public CustomerNewService(){
        apiName = "GetProfileService";
    }


    /**
     * Returns the current base url
     *
     * @return base url
     */
    @Override
    public String getBaseURL() {
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("v1baseURL");
        return baseURL;
    }

    /**
     * Get method type for the request
     * @return int type of method is get
     */
    @Override
    public int getMethod(){
        return  this.method;
    }


    /**
     * Path for Customers request
     *
     * @return customer request
     */
    @Override
    public String getPathForRequest() {
       String customerId = ((CustomerRequestNewObject)getServiceDescription().getRequestObject()).getCustomerId();
       // Plural customers here, with a leading slash: appVersion v1 and customer id 42 give
       // /v1/customers/42?.
       pathForRequest = String.format("/%1$s/customers/%2$s?", appVersion, customerId);
        return pathForRequest;

    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        // The three keys are appended after whatever the base class already lists, so duplicates
        // of inherited keys are possible.
        ArrayList<String> list = super.keysToBeTrimmed();
        list.add("customer_id");
        list.add("language");
        list.add("country");
        return list;
    }
}
