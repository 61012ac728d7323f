/*
 * Describes a GET through ServiceBaseClassV1 whose base URL is the legacysslBaseUrl constant. Its
 * path is assembled from three constant-dictionary values instead of appVersion. Several common
 * keys, among them app_id, app_secret, language and country, are added to the inherited trimming
 * list.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;

public class QitafPlaceOrderService extends ServiceBaseClassV1 {
    public String baseURL;
    public String pathForRequest;

    public int method = Request.Method.GET;

    public QitafPlaceOrderService() {
        apiName = "QitafPlaceOrderService";
    }

    @Override
    public String getBaseURL() {
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("legacysslBaseUrl");
        return baseURL;
    }

    @Override
    public String getPathForRequest() {
        String country = SqApiManager.getSharedInstance().getValueFromConstantDict("country");
        String language = SqApiManager.getSharedInstance().getValueFromConstantDict("language");
        String paymentController = SqApiManager.getSharedInstance().getValueFromConstantDict("paymentController");
        // Example: country "sa", language "en" and paymentController "pay" give "sa-en/pay".
        // Unlike most paths here it has no trailing '?', and a null value prints as "null".
        pathForRequest = country + "-" + language + "/" + paymentController;
        return pathForRequest;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> keysList = super.keysToBeTrimmed();
        keysList.add("format");
        keysList.add("app_id");
        keysList.add("app_secret");
        keysList.add("language");
        keysList.add("country");
        return keysList;
    }

}
