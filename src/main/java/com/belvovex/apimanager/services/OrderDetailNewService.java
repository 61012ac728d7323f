/*
 * Sets up a high-priority GET on the "v1baseURL" base whose path carries the order id read from an
 * OrderDetailRequestObject. That id key "ordetId" is trimmed along with signature and platform,
 * and appSettingDict returns null.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.trackorder.OrderDetailRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderDetailNewService extends ServiceBaseClassV1 {

    public String baseURL;
    public String queryString;
    public int method = Request.Method.GET;

    public OrderDetailNewService() {
        apiName = "GetOrderDetailsService";
        priority = Request.Priority.HIGH;
    }

    @Override
    public String getBaseURL() {
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("v1baseURL");
        return baseURL;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getPathForRequest() {
        // No leading slash is prepended; appVersion "v1" and order "123" give "v1/orders/123?".
        pathForRequest = String.format("%1$s/orders/%2$s?", appVersion, getOrderId());
        return pathForRequest;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> keysToBeTrimmed = super.keysToBeTrimmed();
        keysToBeTrimmed.add("signature");
        keysToBeTrimmed.add("platform");
        keysToBeTrimmed.add("ordetId");
        return keysToBeTrimmed;
    }

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }

    private String getOrderId() {
        // Throws ClassCastException if the description holds another request type; a null id is
        // formatted into the path as the text "null".
        OrderDetailRequestObject requestObject = (OrderDetailRequestObject) getServiceDescription().getRequestObject();
        return requestObject.getOrdetId();
    }
}
