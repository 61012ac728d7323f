/*
 * Describes a GET to a payment callback path under the v1baseURL constant. The path is built from
 * the country and language constants rather than appVersion. The call is marked as a no-retry
 * service, and country and language are added to the trimming list.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;

public class RedPointsPlaceOrderService extends ServiceBaseClassV1 {
    public String baseURL;

    public int method = Request.Method.GET;

    public RedPointsPlaceOrderService() {
        apiName = "RedPointsPlaceOrderService";
    }

    @Override
    public String getBaseURL() {
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("v1baseURL");
        return baseURL;
    }

    @Override
    public String getPathForRequest() {
        String country = SqApiManager.getSharedInstance().getValueFromConstantDict("country");
        String language = SqApiManager.getSharedInstance().getValueFromConstantDict("language");
        // Example: country "sa" and language "en" give "sa-en/payment_callback_api.php?".
        return country + "-" + language + "/payment_callback_api.php?";
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public boolean isNoRetryService() {
        return true;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> keysList = super.keysToBeTrimmed();
        keysList.add("country");
        keysList.add("language");
        return keysList;
    }

}
