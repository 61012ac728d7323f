/*
 * Describes a GET for channel settings that carries no customer id, unlike the per-customer paths.
 * The base URL comes from the shared constant dictionary, the versioned path is also cached in
 * pathForRequest, the app-setting map is null, and "platform" and "signature" join the base trim
 * keys.
 */
package com.belvovex.apimanager.services.cpc;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;

public class ChannelSettingsNewService extends ServiceBaseClassV1 {

    public int method = Request.Method.GET;
    public String baseURL;
    public String queryString;

    public ChannelSettingsNewService() {
        apiName = "ChannelSettingService";
    }

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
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
        pathForRequest = String.format("%1$s/channel_settings?", ServiceBaseClassV1.appVersion);
        return pathForRequest;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        // The two keys are appended after whatever entries the base class list already holds.
        ArrayList<String> list = super.keysToBeTrimmed();
        list.add("platform");
        list.add("signature");
        return list;
    }
}
