/*
 * Describes a GET call named GetTrackingIdentificationCode against the legacy SSL base URL. It
 * supplies only the method, service name and base URL, and leaves query and body building to the
 * legacy base class. It appends country and language to the list of keys to trim that it inherits.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;

public class CIdentLegacyService extends ServiceBaseClassLegacy {
    public int method = Request.Method.GET;
    public String serviceName;
    public String baseURL;
    public String queryString;
    public String param;

    public CIdentLegacyService() {
        super();
        apiName = "GetTrackingIdentificationCode";
    }

    @Override
    public String getBaseURL() {
        // Looked up from the shared constant dictionary each time the base URL is requested.
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("legacysslBaseUrl");
        return baseURL;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getServiceName() {
        return "GetTrackingIdentificationCode";
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> listOfKeys = super.keysToBeTrimmed();
        listOfKeys.add("country");
        listOfKeys.add("language");
        return listOfKeys;
    }
}
