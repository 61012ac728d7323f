/*
 * Fetches related-product recommendations with a low-priority GET on the v1baseURL host, marked
 * with isCIdentify. The product id from the request object goes into the path, so products_ids is
 * trimmed from the keys along with format.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.ViewedItemRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewedItemNewService extends ServiceBaseClassV1 {

    public String baseURL;

    @Override
    public String getBaseURL() {
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("v1baseURL");
        return baseURL;
    }
    public int method = Request.Method.GET;
    public String queryString;

    public ViewedItemNewService() {
        apiName = "RelatedRecommendationService";
        priority = Request.Priority.LOW;
        isCIdentify = true;
    }

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }

    @Override
    public String getPathForRequest() {
        // With appVersion v1 and products_ids 555 the path is
        // v1/recommendations/products/555/related?.
        pathForRequest = String.format("%1$s/recommendations/products/%2$s/related?", appVersion, getProductId());
        return pathForRequest;
    }

    public String getProductId()
    {
        // Casts the request object, so it must be a ViewedItemRequestObject or the cast throws
        // ClassCastException.
        return ((ViewedItemRequestObject) getServiceDescription().getRequestObject()).getProducts_ids();
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> list = super.keysToBeTrimmed();
        list.add("products_ids");
        list.add("format");

        return list;
    }
}
