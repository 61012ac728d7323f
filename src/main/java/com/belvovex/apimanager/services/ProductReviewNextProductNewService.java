/*
 * Describes a high-priority GET for the list of next products to review. It supplies the base URL,
 * method and path through ServiceBaseClassV1 overrides and adds two keys to the inherited trimming
 * list.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductReviewNextProductNewService extends ServiceBaseClassV1 {
    public String baseURL;
    public String queryString;
    public int method = Request.Method.GET;

    public ProductReviewNextProductNewService() {
        apiName = "RateNextListService";
        priority = Request.Priority.HIGH;
    }

    @Override
    public String getBaseURL() {
        // Read from the shared manager's constant dictionary on each call and stored in the public
        // field before being returned, so each call sees the dictionary's current value.
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("v1baseURL");
        return baseURL;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getPathForRequest() {

        pathForRequest = String.format("%1$s/product_reviews/next_product_list?", appVersion);
        return pathForRequest;
    }

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        // The inherited list comes first, and signature and platform are appended after it.
        ArrayList<String> keysList = super.keysToBeTrimmed();
        keysList.add("signature");
        keysList.add("platform");

        return keysList;
    }

}
