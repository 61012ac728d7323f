/*
 * Describes a GET for recently viewed product recommendations with isCIdentify set to true. The
 * path is versioned and cached in pathForRequest, the base URL is reread from the shared constant
 * dictionary each time, and "signature" and "platform" are appended to the base trim keys.
 */
package com.belvovex.apimanager.services.personalisedcenter;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;

public class BrowseHistoryService extends ServiceBaseClassV1
{
    public int method = Request.Method.GET;
    public String queryString;
    public String baseURL;

    public BrowseHistoryService()
    {
        apiName = "RecentlyViewedRecommendationService";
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
        // With appVersion "v1" this yields "v1/recommendations/products/recently_viewed?". The
        // trailing "?" marks where a query string begins.
        pathForRequest = String.format("%1$s/recommendations/products/recently_viewed?", ServiceBaseClassV1.appVersion);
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
