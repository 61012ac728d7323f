/*
 * Describes the high-priority GET request for the home-page widget list. The host comes from the
 * "v1baseURL" constant, and the path is built from appVersion. The constructor also sets the
 * inherited isCIdentify flag.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.HashMap;

public class HomeWidgetNewService extends ServiceBaseClassV1 {

    public String baseURL;
    public int method = Request.Method.GET;

    public HomeWidgetNewService() {
        // The constructor sets all three inherited fields: the API name, isCIdentify = true, and
        // Request.Priority.HIGH, so the base class sees them before any request is built.
        apiName = "WidgetListService";
        isCIdentify = true;
        priority = Request.Priority.HIGH;
    }

    @Override
    public String getBaseURL() {
        // The base URL is looked up again on every call through the shared manager instance.
        this.baseURL = SqApiManager.getSharedInstance()
                .getValueFromConstantDict("v1baseURL");
        return this.baseURL;
    }

    public String queryString;

    @Override
    public int getMethod() {
        return this.method;
    }

    @Override
    public String getPathForRequest() {
        // With an appVersion of "v1" this gives "v1/homepage/widgets?".
        this.pathForRequest = String.format("%1$s/homepage/widgets?", appVersion);
        return this.pathForRequest;
    }


    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }

}
