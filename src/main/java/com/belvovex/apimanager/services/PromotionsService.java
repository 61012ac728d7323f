/*
 * Describes a high-priority GET for promotions that uses the inherited base URL and builds its
 * path from appVersion on each call.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

public class PromotionsService extends ServiceBaseClassV1 {

    public int method = Request.Method.GET;

    public PromotionsService() {
        apiName = "PromotionService";
        priority = Request.Priority.HIGH;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getPathForRequest() {
        // The path has no leading slash and ends in '?'.
        pathForRequest = String.format("%1$s/promotions?", appVersion);
        return pathForRequest;
    }
}
