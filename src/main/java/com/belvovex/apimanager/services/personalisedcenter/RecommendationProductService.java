/*
 * Describes a GET on the versioned products path. Unlike the other recommendation services it
 * leaves isCIdentify at its base value. The base URL comes from the shared constant dictionary,
 * the path is cached in pathForRequest, and "signature" and "platform" join the base trim keys.
 */
package com.belvovex.apimanager.services.personalisedcenter;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;

public class RecommendationProductService extends ServiceBaseClassV1
{
    public int method = Request.Method.GET;
    public String queryString;
    public String baseURL;

    public RecommendationProductService()
    {
        apiName = "RecommendationProductService";
    }

    @Override
    public HashMap<String, String> appSettingDict()
    {
        return null;
    }

    @Override
    public String getBaseURL()
    {
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("v1baseURL");
        return baseURL;
    }

    @Override
    public int getMethod()
    {
        return method;
    }

    @Override
    public String getPathForRequest()
    {
        // No id goes into the path, so for a given appVersion every call yields the same string,
        // for example "v1/products?" when appVersion is "v1".
        pathForRequest = String.format("%1$s/products?", ServiceBaseClassV1.appVersion);
        return pathForRequest;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed()
    {
        ArrayList<String> list = super.keysToBeTrimmed();
        list.add("signature");
        list.add("platform");
        return list;
    }
}
