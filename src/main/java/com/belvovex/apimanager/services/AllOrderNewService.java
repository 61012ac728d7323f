/*
 * Lists a customer's orders with a high-priority v1 GET whose path embeds the customer id. The id
 * comes from the AllOrderNewRequestObject in the service description, so that object must be set
 * before getPathForRequest runs. Signature, platform, customerId and filterId are added to the
 * inherited trimmed keys.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.trackorder.AllOrderNewRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;

public class AllOrderNewService extends ServiceBaseClassV1 {


    public int method = Request.Method.GET;
    public String baseURL;
    public String queryString;

    public AllOrderNewService() {

        // Java runs the base no-arg constructor implicitly before this body, so these assignments
        // are not overwritten by it.
        priority = Request.Priority.HIGH;
        apiName = "GetOrdersService";
    }

    @Override
    public String getBaseURL() {
        baseURL =  SqApiManager.getSharedInstance()
                .getValueFromConstantDict("v1baseURL");
        return baseURL;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getPathForRequest() {
        // Example: appVersion "v1" and customer id "42" give "v1/customers/42/orders?".
        pathForRequest = String.format("%1$s/customers/%2$s/orders?", appVersion,getCustomerId());
        return pathForRequest;
    }

    private String getCustomerId() {
        AllOrderNewRequestObject serviceRequestObject = (AllOrderNewRequestObject) getServiceDescription().getRequestObject();
        return serviceRequestObject.getCustomerId();
    }


    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> keys = super.keysToBeTrimmed();
        keys.add("signature");
        keys.add("platform");
        keys.add("customerId");
        keys.add("filterId");
        return keys;
    }

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }

}
