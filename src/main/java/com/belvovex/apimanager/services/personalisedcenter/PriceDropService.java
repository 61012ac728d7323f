/*
 * Describes a GET for price-drop alerts. The base URL comes from the shared constant dictionary,
 * the versioned path is returned without being stored in pathForRequest, and "signature" and
 * "platform" are added to the base trim keys.
 */
package com.belvovex.apimanager.services.personalisedcenter;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;

public class PriceDropService extends ServiceBaseClassV1 {

    public int method = Request.Method.GET;
    public String baseURL;

    public PriceDropService() {
        // Only apiName is set here; isCIdentify keeps its base value, unlike the recommendation
        // services that set it to true.
        apiName = "PriceDropService";
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getBaseURL() {
        // Each call rereads "v1baseURL" and overwrites the cached field.
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("v1baseURL");
        return baseURL;
    }

    @Override
    public String getPathForRequest() {
        // {api-version}/price-alert/price-drop
        return String.format("%1$s/price-alert/price-drop?", ServiceBaseClassV1.appVersion);
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> list = super.keysToBeTrimmed();
        list.add("signature");
        list.add("platform");
        return list;
    }

}
