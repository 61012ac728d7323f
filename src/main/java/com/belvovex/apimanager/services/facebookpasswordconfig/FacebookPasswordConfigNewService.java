/*
 * Describes a high-priority GET that fetches the FACEBOOK_PASS_REPETITIVE system config entry. It
 * keeps the base trim keys, returns no app-setting map and reads the base URL from the shared
 * constant dictionary on each call.
 */
package com.belvovex.apimanager.services.facebookpasswordconfig;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.HashMap;

public class FacebookPasswordConfigNewService extends ServiceBaseClassV1 {

    public int method = Request.Method.GET;
    public String queryString;
    public String baseURL;

    public FacebookPasswordConfigNewService()
    {
        apiName = "FBConfigService";
        // Set in the constructor, so each new instance starts with Volley's HIGH priority level.
        priority = Request.Priority.HIGH;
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
        pathForRequest = String.format("%1$s/configs/system/FACEBOOK_PASS_REPETITIVE?", ServiceBaseClassV1.appVersion);
        return pathForRequest;
    }

}
