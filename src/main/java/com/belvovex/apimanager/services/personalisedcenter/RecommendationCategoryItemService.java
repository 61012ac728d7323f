/*
 * Describes a GET for item-type recommendations with isCIdentify set to true. It matches
 * PCRecommendationCategoryServices in apiName, base URL source, trim keys and null app-setting
 * map, and differs only in its "item-type-recommender" path.
 */
package com.belvovex.apimanager.services.personalisedcenter;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;

public class RecommendationCategoryItemService extends ServiceBaseClassV1 {
    public int method = Request.Method.GET;
    public String queryString;
    public String baseURL;


    public RecommendationCategoryItemService()
    {
        apiName = "RecommendationService";
        isCIdentify = true;
    }

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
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
        // With appVersion "v1" the path is "v1/recommendations/item-type-recommender?", both
        // returned and kept in pathForRequest.
        pathForRequest = String.format("%1$s/recommendations/item-type-recommender?", ServiceBaseClassV1.appVersion);
        return pathForRequest;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> list = super.keysToBeTrimmed();
        list.add("signature");
        list.add("platform");
        return list;
    }
}
