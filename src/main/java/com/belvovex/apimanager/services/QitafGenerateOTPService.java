/*
 * Describes a GET through ServiceBaseClassLegacy. Its base URL comes from the legacysslBaseUrl
 * constant, and its service name is the fixed string GenerateOTP, the same text as apiName.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

public class QitafGenerateOTPService extends ServiceBaseClassLegacy {

    public String baseURL;
    public String serviceName;
    public int method = Request.Method.GET;

    public QitafGenerateOTPService() {
        apiName = "GenerateOTP";
    }

    @Override
    public String getBaseURL() {
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("legacysslBaseUrl");
        return baseURL;
    }

    @Override
    public String getServiceName() {
        // Returns a literal rather than the serviceName field, which this class never assigns.
        return "GenerateOTP";
    }

    @Override
    public int getMethod() {
        return method;
    }
}
