/*
 * Describes a high-priority GET call on the versioned API's base URL that fetches cancellation
 * reasons. The path is built from appVersion alone, so this service needs no request object.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.HashMap;

public class CancellationReasonNewService extends ServiceBaseClassV1 {

    public int method = Request.Method.GET;
    public String baseURL;
    public String queryString;

    public CancellationReasonNewService() {
        super();
        apiName = "CancelReasonService";
        priority = Request.Priority.HIGH;

    }

    @Override
    public String getBaseURL() {
        // Read from the shared constant dictionary on every call rather than cached.
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("v1baseURL");
        return baseURL;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }

    @Override
    public String getPathForRequest() {
        // With appVersion "v1" this yields "v1/cancellation/reasons?".
        pathForRequest = String.format("%1$s" + "/cancellation/reasons?", appVersion);
        return pathForRequest;
    }
}
