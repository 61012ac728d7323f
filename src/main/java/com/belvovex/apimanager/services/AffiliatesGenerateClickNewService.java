/*
 * Records an affiliate click with a v1 GET at "<appVersion>/affiliates/generate_click?". It uses
 * the base URL stored under "v1baseURL2" instead of "v1baseURL", which most v1 services here use.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

public class AffiliatesGenerateClickNewService extends ServiceBaseClassV1 {

    public int method = Request.Method.GET;
    public String baseURL;
    public String queryString;

    public String getBaseURL() {
        return baseURL =  SqApiManager.getSharedInstance()
                .getValueFromConstantDict("v1baseURL2");
    }

    public int getMethod() {
        return this.method;
    }

    @Override
    public String getPathForRequest() {
        // Assigns the inherited pathForRequest field as well as returning it. The path ends in "?"
        // so a query string can follow directly.
        return pathForRequest = String.format("%1$s/affiliates/generate_click?", appVersion);
    }

    public AffiliatesGenerateClickNewService() {
        super();
        apiName="AffiliateAdsService";
    }
}
