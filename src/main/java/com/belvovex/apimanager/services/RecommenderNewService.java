/*
 * Describes a GET for personalised item recommendations, with isCIdentify set. The overrides
 * return the v1baseURL constant, the GET method, a path formatted from appVersion and a null
 * settings map.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.HashMap;

public class RecommenderNewService extends ServiceBaseClassV1 {

    public String baseURL;
    public String queryString;
    public int method = Request.Method.GET;

    public RecommenderNewService() {
        apiName = "RecommendedForYouRecommendationService";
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
        // Rebuilt on every call and stored in the inherited pathForRequest before it is returned;
        // it has no leading slash and a trailing '?'.
        pathForRequest = String.format("%1$s/recommendations/item_recommended_for_you_recommender/items_formatted?", appVersion);
        return pathForRequest;
    }

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }

}
