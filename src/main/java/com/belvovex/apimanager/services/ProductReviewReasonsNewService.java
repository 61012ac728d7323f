/*
 * Describes a high-priority GET for the list of review reasons. It is built like the other
 * ServiceBaseClassV1 services here: a base URL from the constant dictionary, the GET method and a
 * versioned path, with signature and platform added to the trimming list.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductReviewReasonsNewService extends ServiceBaseClassV1 {

    public String baseURL;
    public String queryString;
    public int method = Request.Method.GET;

    public ProductReviewReasonsNewService() {
        apiName = "RateReasonsService";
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

        // Formatted on each call from appVersion; the result has no leading slash and ends with
        // '?'.
        pathForRequest = String.format("%1$s/product_reviews/reasons?", appVersion);
        return pathForRequest;
    }

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> keysList = super.keysToBeTrimmed();
        keysList.add("signature");
        keysList.add("platform");

        return keysList;
    }

}
