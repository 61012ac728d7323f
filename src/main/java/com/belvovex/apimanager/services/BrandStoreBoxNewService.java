/*
 * Loads the homepage brand list with a v1 GET to "<appVersion>/homepage/brands?" on the
 * "v1baseURL" host, under apiName "StoreService". appSettingDict returns null. keysToBeTrimmed is
 * not overridden, so the inherited trimming applies.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.HashMap;

public class BrandStoreBoxNewService extends ServiceBaseClassV1 {


    public int method = Request.Method.GET;
    public String baseURL;
    public String queryString;

    public String getBaseURL() {
        baseURL =  SqApiManager.getSharedInstance()
                .getValueFromConstantDict("v1baseURL");
        return baseURL;
    }

    public int getMethod() {
        return method;
    }


    @Override
    public String getPathForRequest() {

        // Example: appVersion "v2" yields "v2/homepage/brands?".
        pathForRequest = String.format("%1$s/homepage/brands?", appVersion);
        return pathForRequest;
    }

    public BrandStoreBoxNewService() {
        super();
        apiName = "StoreService";
    }

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }
}
