/*
 * Describes a GET call for viewed-product recommendations by overriding the hooks of
 * ServiceBaseClassV1: the constructor sets apiName and isCIdentify, and the overrides supply the
 * base URL, the method, the path and a null settings map.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.HashMap;

public class ProductRecommendationsNewService extends ServiceBaseClassV1 {

    public String baseURL;
    public String queryString;
    public int method = Request.Method.GET;

    public ProductRecommendationsNewService() {
        apiName = "ViewedRecommendationService";
        isCIdentify = true;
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
        // Formatted on every call, so the path follows the current appVersion; it has no leading
        // slash and ends in '?', like most paths in these services.
        pathForRequest = String.format("%1$s/recommendations/products/viewed?", appVersion);
        return pathForRequest;
    }

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }


}
