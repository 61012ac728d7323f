/*
 * Describes a GET for item-complementary recommendations with isCIdentify set to true. The base
 * URL comes from the shared constant dictionary on each call, the versioned path is also cached in
 * pathForRequest, and "signature" and "platform" join the base trim keys.
 */
package com.belvovex.apimanager.services.personalisedcenter;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;

public class ItemComplimentaryService extends ServiceBaseClassV1 {
    public int method = Request.Method.GET;
    public String queryString;
    public String baseURL;

    public ItemComplimentaryService()
    {
        // Code matching on apiName must use this spelling, which differs from the class name's.
        apiName = "ItemComplementaryService";
        isCIdentify = true;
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
        pathForRequest = String.format("%1$s/recommendations/item-complementary?", ServiceBaseClassV1.appVersion);
        return pathForRequest;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> list = super.keysToBeTrimmed();
        list.add("signature");
        list.add("platform");
        return list;
    }
}
