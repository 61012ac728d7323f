/*
 * Requests eligible promotions with a v1 GET to "<appVersion>/promotions-eligible?". It keeps the
 * inherited base URL, trimmed keys and app settings, and its constructor sets only apiName.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

public class BundlePromotionService extends ServiceBaseClassV1 {

    public int method = Request.Method.GET;

    public BundlePromotionService() {

        apiName = "PromotionsEligible";
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getPathForRequest() {

        pathForRequest = String.format("%1$s/promotions-eligible?", appVersion);
        return pathForRequest;
    }
}
