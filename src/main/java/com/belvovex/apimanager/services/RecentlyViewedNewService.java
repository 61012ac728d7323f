/*
 * Describes a GET for recently viewed product recommendations, with isCIdentify set. It takes its
 * base URL from the v1baseURL constant and builds a versioned path on each call.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

/**
 * For Recently Viewed Products
 *
 */
public class RecentlyViewedNewService extends ServiceBaseClassV1 {

    public String baseURL;
    public String queryString;
    public int method = Request.Method.GET;

    public RecentlyViewedNewService() {
        apiName = "RecentlyViewedRecommendationService";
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
        // This path begins with '/', unlike the viewed-recommendations path, and ends with '?'.
        pathForRequest = String.format("/%1$s/recommendations/products/recently_viewed?", appVersion);
        return pathForRequest;
    }

}
