/*
 * Builds a request at "<appVersion>/product_reviews?", the same path as the review fetch, using
 * the method field, GET by default. appSettingDict returns null, and apiName, base URL and the
 * trim list come from the V1 base class.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.HashMap;

public class ProductPostReviewNewService extends ServiceBaseClassV1 {
    public String baseURL;
    public String queryString;
    public int method = Request.Method.GET;

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getPathForRequest() {
        pathForRequest = String.format("%1$s/product_reviews?", appVersion);
        return pathForRequest;
    }

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }
}
