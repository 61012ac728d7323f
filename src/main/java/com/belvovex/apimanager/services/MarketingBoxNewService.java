/*
 * Sets up a GET on the "v1baseURL" base whose path embeds the brand id read from the request
 * object. brandId, which already appears in the path, is added to the trim list, and
 * appSettingDict is overridden to return null.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.MarketingBoxNewRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;

public class MarketingBoxNewService extends ServiceBaseClassV1 {
    public String baseURL;
    public String queryString;
    public int method = Request.Method.GET;

    public MarketingBoxNewService() {
        apiName = "MarketBoxService";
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
        // The service description must hold a MarketingBoxNewRequestObject, or the cast throws
        // ClassCastException. For brand id 42 and appVersion "v1" the path becomes
        // "/v1/marketing_boxes/42?".
        Object requestObject = getServiceDescription().getRequestObject();
        String brandID = String.valueOf(((MarketingBoxNewRequestObject) requestObject).getBrandId());
        pathForRequest = String.format("/%1$s/marketing_boxes/%2$s?", appVersion, brandID);
        return pathForRequest;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> keysToBeTrimmed = super.keysToBeTrimmed();
        keysToBeTrimmed.add("brandId");
        return keysToBeTrimmed;
    }

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }



}
