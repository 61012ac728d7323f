/*
 * Sets up a GET for product reviews at "<appVersion>/product_reviews?", adds country to the trim
 * list and returns null from appSettingDict. getBaseURL is not overridden, so the base comes from
 * the V1 base class rather than the "v1baseURL" lookup the neighbouring services make.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductGetReviewNewService extends ServiceBaseClassV1 {
    public String baseURL;
    public String queryString;
    public int method = Request.Method.GET;

    public ProductGetReviewNewService() {
        apiName = "GetReviewsService";
    }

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
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> keysToBeTrimmed = super.keysToBeTrimmed();
        keysToBeTrimmed.add("country");
        return keysToBeTrimmed;
    }

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }


}
