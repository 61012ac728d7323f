/*
 * Describes a low-priority GET for recommendations tied to purchased products, with isCIdentify
 * set. Unlike most services here, it reads its base URL under the key v1baseURL2. Its path embeds
 * the products_ids value from the PurchasedItemsRequestObject in the service description.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.PurchasedItemsRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;

public class PurchasedItemNewService extends ServiceBaseClassV1 {

    public String baseURL;
    public String queryString;
    public int method = Request.Method.GET;

    public PurchasedItemNewService() {
        apiName = "PurchasedRecommendationService";
        priority = Request.Priority.LOW;
        isCIdentify = true;
    }

    @Override
    public String getBaseURL() {
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("v1baseURL2");
        return baseURL;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getPathForRequest() {
        // Example: products_ids "123" gives
        // "<appVersion>/recommendations/products/123/purchased?". getProductId casts the request
        // object, so a description holding another type throws a ClassCastException here.
        pathForRequest = String.format("%1$s/recommendations/products/%2$s/purchased?", appVersion, getProductId());
        return pathForRequest;
    }

    public String getProductId() {
        PurchasedItemsRequestObject _requestObject = (PurchasedItemsRequestObject) getServiceDescription().getRequestObject();
        return _requestObject.getProducts_ids();
    }

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> keysList = super.keysToBeTrimmed();
        // products_ids and format are appended after the inherited keys.
        keysList.add("products_ids");
        keysList.add("format");

        return keysList;
    }

}
