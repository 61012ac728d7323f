/*
 * Sets up an HTTP DELETE on the "v1baseURL" base with the fixed path "/<appVersion>/token?", and
 * adds country, language and format to the base class's trim list.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;

public class LogoutNewService extends ServiceBaseClassV1 {
    public String baseURL;
    public int method = Request.Method.DELETE;

    public LogoutNewService() {
        apiName = "LogoutService";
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
    public String getPathForRequest() {
        // Nothing from the request object goes into the path; with appVersion "v1" this yields
        // "/v1/token?", leading slash included.
        return String.format("/%1$s/token?", appVersion);
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> keysToBeTrimmed = super.keysToBeTrimmed();
        keysToBeTrimmed.add("country");
        keysToBeTrimmed.add("language");
        keysToBeTrimmed.add("format");

        return keysToBeTrimmed;
    }

}
