/*
 * Reads a system config flag that tells whether the auth portal is active, using a v1 GET on the
 * "v1baseURL" host. Unlike most services here, keysToBeTrimmed builds a fresh list instead of
 * extending the inherited one. As a result, only platform, c_ident and signature are trimmed.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;

public class AuthPortalStatusNewService extends ServiceBaseClassV1 {

    public int method = Request.Method.GET;
    public String baseURL;
    public String queryString;
    public ArrayList<String> trimmedList;


    public String getBaseURL() {
        baseURL =  SqApiManager.getSharedInstance()
                .getValueFromConstantDict("v1baseURL");
        return baseURL;
    }

    public int getMethod() {
        return this.method;
    }

    @Override
    public String getPathForRequest() {
        return pathForRequest = String.format("/%1$s/configs/system/AMAZON_AUTH_PORTAL_ACTIVE?", appVersion);
    }

    public AuthPortalStatusNewService() {
        super();
        apiName = "AuthPortalStatusService";
    }
    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        // A new list is created on each call and also kept in trimmedList, so that field holds the
        // latest result.
        trimmedList = new ArrayList<String>();
        trimmedList.add("platform");
        trimmedList.add("c_ident");
        trimmedList.add("signature");
        return trimmedList;
    }
}
