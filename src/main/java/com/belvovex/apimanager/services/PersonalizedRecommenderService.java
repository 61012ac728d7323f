/*
 * Sets up a GET for item recommendations at a fixed recommender path on the "v1baseURL" base. The
 * constructor sets isCIdentify, appSettingDict returns null, and platform, signature and format
 * are added to the trim list.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;

public class PersonalizedRecommenderService extends ServiceBaseClassV1 {
    public String baseURL;
    public String queryString;
    public int method = Request.Method.GET;

    public PersonalizedRecommenderService() {
        apiName = "CustomersAlsoBoughtRecommendationService";
        // Set at construction, so every instance carries the flag from the start.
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
        // Rebuilt on each call from appVersion; "v1" gives
        // "v1/recommendations/item_search_purchase_recommender/items_formatted?" with no leading
        // slash.
        pathForRequest = String.format("%1$s/recommendations/item_search_purchase_recommender/items_formatted?", appVersion);
        return pathForRequest;
    }

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> keysToBeTrimmed = super.keysToBeTrimmed();
        keysToBeTrimmed.add("platform");
        keysToBeTrimmed.add("signature");
        keysToBeTrimmed.add("format");
        return keysToBeTrimmed;
    }

}
