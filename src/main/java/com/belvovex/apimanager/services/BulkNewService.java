/*
 * Posts a bulk system-config request at high priority to "<appVersion>/configs/system/bulk?" on
 * the "v1baseURL" host. The body carries only the request object's key. keysToBeTrimmed builds a
 * fresh list holding just "key", which replaces the inherited list entirely.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.BulkAPIRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BulkNewService extends ServiceBaseClassV1 {

    public int method = Request.Method.POST;
    public String baseURL;
    public String queryString;
    /**
     * Built once when the class is initialized, so it uses the value appVersion has at that
     * moment, not at request time.
     */
    public static final String API_PATH = String.format("%1$s/configs/system/bulk?", appVersion);
    public ArrayList<String> trimmedList;


    public String getBaseURL() {
        baseURL =  SqApiManager.getSharedInstance()
                .getValueFromConstantDict("v1baseURL");
        return baseURL;
    }

    public int getMethod() {
        return method;
    }

    @Override
    public String getPathForRequest() {
        return pathForRequest = API_PATH;
    }

    @Override
    public Request.Priority getPriority() {
        // Always HIGH, whatever the inherited priority field holds.
        return Request.Priority.HIGH;
    }

    public BulkNewService() {
        super();
        apiName = "BulkNewService";
    }

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }

    @Override
    public Map<String, String> bodyDataForRequest() {
        Map<String, String> jsonBodyData = new HashMap<String, String>();

        BulkAPIRequestObject bulkAPIRequestObject = ((BulkAPIRequestObject) getServiceDescription().getRequestObject());
        // A null key leaves the body map empty rather than holding a null value.
        if(bulkAPIRequestObject.getKey()!=null) {
            jsonBodyData.put("key", bulkAPIRequestObject.getKey());
        }
        return jsonBodyData;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        trimmedList = new ArrayList<String>();
        trimmedList.add("key");
        return trimmedList;
    }
}
