/*
 * Describes a GET for gold-item recommendations against the base URL stored under v1baseURL, with
 * no body logic or app settings of its own. The path ends in a question mark so query parameters
 * can follow, and the constructor marks the call with isCIdentify.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;

public class ThankYouRecommendationService extends ServiceBaseClassV1 {

    public String baseURL;

    @Override
    public String getBaseURL() {
        // Read again on each call, so a changed constant takes effect on the next request.
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("v1baseURL");
        return baseURL;
    }

    public int method = Request.Method.GET;
    public String queryString;

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }

    public ThankYouRecommendationService() {
        isCIdentify = true;
    }

    @Override
    public String getPathForRequest() {
        pathForRequest = String.format("%1$s/recommendations/gold_item_recommended_for_you_recommender/items?", appVersion);
        return pathForRequest;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> list = super.keysToBeTrimmed();
        list.add("platform");
        list.add("signature");
        list.add("format");

        return list;
    }
}
