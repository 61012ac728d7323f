/*
 * Describes a GET for trending items on the v1baseURL host, using the items_formatted recommender
 * path under the app version. It sends no app settings, marks the call with isCIdentify, and adds
 * platform, signature and format to the inherited trimmed keys.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;

public class TrendingNowService extends ServiceBaseClassV1 {

    public String baseURL;

    @Override
    public String getBaseURL() {
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("v1baseURL");
        return baseURL;
    }

    public int method = Request.Method.GET;
    public String queryString;

    public TrendingNowService() {
        apiName = "TrendingNowRecommendationService";
        isCIdentify = true;
    }

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }

    @Override
    public String getPathForRequest() {
        // Rebuilt on every call from appVersion; the trailing question mark leaves room for a
        // query string.
        pathForRequest = String.format("%1$s/recommendations/item_trending_items_recommender/items_formatted?", appVersion);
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
