/*
 * Describes a legacy GET call whose service name is "GetTrackingIdentificationCode", sent to the
 * base URL stored under "legacysslBaseUrl". It sets no apiName of its own. It adds "country" and
 * "language" to the keys that the base class trims from the request.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;

public class ForceUpgradeLegacyService extends ServiceBaseClassLegacy {

    public int method = Request.Method.GET;
    public String queryString;
    public String baseURL;
    public String param;
    public String serviceName;

    @Override
    public String getServiceName() {
        return "GetTrackingIdentificationCode";
    }

    @Override
    public String getBaseURL() {
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("legacysslBaseUrl");
        return baseURL;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        // Extends the inherited trimmed-key list, not a fresh one.
        ArrayList<String> trimmedList = super.keysToBeTrimmed();
        trimmedList.add("country");
        trimmedList.add("language");
        return trimmedList;
    }

}
