/*
 * Sets up a high-priority GET to the fixed shipping path on the "v1baseURL" base. Through
 * isNoRetryService it is marked as a service that must not be retried.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

public class NewOrderSummaryShippingService extends ServiceBaseClassV1 {
    public String baseURL;
    public String queryString;
    public int method = Request.Method.GET;

    /**
     * Static, so it is built once at class initialisation from appVersion's value at that time;
     * "v1" gives "v1/shipping?".
     */
    public static final String API_PATH = String.format("%1$s/shipping?", appVersion);

    public NewOrderSummaryShippingService() {
        apiName = "SQShippingService";
        priority = Request.Priority.HIGH;
    }

    @Override
    public String getPathForRequest() {
        pathForRequest = API_PATH;
        return pathForRequest;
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
    public boolean isNoRetryService() {
        return true;
    }
}
