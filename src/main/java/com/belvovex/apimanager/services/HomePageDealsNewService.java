/*
 * Describes a GET request for home-page deals. The host is the "v1baseURL" entry from the shared
 * SqApiManager constant dictionary, and the path is formatted from appVersion. It supplies no
 * app-setting map of its own.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.HashMap;

public class HomePageDealsNewService extends ServiceBaseClassV1
{

        public String baseURL;
    public int method = Request.Method.GET;


    public HomePageDealsNewService()
    {
        apiName = "GetDealsService";
    }

    @Override public String getBaseURL()
    {
        // Looks up the constant again on every call and overwrites the field, so a changed
        // "v1baseURL" value is used on the next request.
        this.baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("v1baseURL");
        return this.baseURL;
    }

    public String queryString;

    @Override public int getMethod()
    {
        return this.method;
    }

    @Override public String getPathForRequest()
    {

        // With an appVersion of "v2", this gives "v2/homepage/deals?". There is no leading slash,
        // and the path ends in "?", which leaves the query to follow it.
        this.pathForRequest = String.format("%1$s/homepage/deals?", appVersion);

        return this.pathForRequest;
    }

    @Override public HashMap<String, String> appSettingDict()
    {
        return null;
    }
}
