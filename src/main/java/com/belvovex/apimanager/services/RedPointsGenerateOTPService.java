/*
 * Describes a GET through ServiceBaseClassLegacy whose base URL comes from the legacysslBaseUrl
 * constant and whose service name is a literal matching apiName; it adds no parameters of its own.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

public class RedPointsGenerateOTPService extends ServiceBaseClassLegacy {

    public String baseURL;
    public String serviceName;
    public int method = Request.Method.GET;

    public RedPointsGenerateOTPService() {
        apiName = "GenerateVodafoneOTP";
    }

    @Override
    public String getBaseURL() {
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("legacysslBaseUrl");
        return baseURL;
    }

    @Override
    public String getServiceName() {
        // The serviceName field is never assigned here; this literal is what callers of
        // getServiceName get.
        return "GenerateVodafoneOTP";
    }

    @Override
    public int getMethod() {
        return method;
    }
}
