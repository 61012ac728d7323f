/*
 * Describes a GET request for personalised offers. It resolves the host from the shared manager's
 * "v1baseURL" constant and builds an "<appVersion>/offers?" path. It returns no app-setting map,
 * and the base class handles everything else.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.HashMap;

public class HomePersonalizedOffersNewService extends ServiceBaseClassV1
{

        public String baseURL;
    public int method = Request.Method.GET;


    public HomePersonalizedOffersNewService()
    {
        apiName = "GetPersonalisedOffersService";
    }

    @Override public String getBaseURL()
    {
        // Reads the constant fresh on each call, not just once at construction, and stores the
        // result in the field before returning it.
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

        // For example, an appVersion of "v1" gives "v1/offers?". The path is rebuilt and stored in
        // the inherited pathForRequest each time this method is called.
        this.pathForRequest = String.format("%1$s/offers?", appVersion);

        return this.pathForRequest;
    }

    @Override public HashMap<String, String> appSettingDict()
    {
        return null;
    }
}
