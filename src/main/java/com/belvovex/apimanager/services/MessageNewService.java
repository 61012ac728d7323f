/*
 * Sends a high-priority POST for message configuration to a fixed path on the "v1baseURL" base,
 * with an always-empty query string. The body starts as the request object's own field map. The
 * trim list is then removed from it, and the object's key is sent under "message_keys" in place of
 * "key".
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.MessageAPIRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MessageNewService extends ServiceBaseClassV1 {
    public String baseURL;
    public String queryString;
    public int method = Request.Method.POST;

    /**
     * Static, so it is computed once when the class initialises, from the value appVersion holds
     * then; "v1" gives "v1/configs/messages" with no leading slash.
     */
    public static final String API_PATH = String.format("%1$s/configs/messages", appVersion);

    public MessageNewService() {
        apiName = "MessageNewService";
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
        pathForRequest = API_PATH;
        return pathForRequest;
    }

    @Override
    public Request.Priority getPriority() {
        return Request.Priority.HIGH;
    }

    @Override
    public String getQueryString() {
        return "";
    }

    @Override
    public Map<String, String> bodyDataForRequest() {
        MessageAPIRequestObject requestObject = (MessageAPIRequestObject) getServiceDescription().getRequestObject();

        Map<String,String> bodyDict = requestObject.getDictFromRequest(requestObject);

        ArrayList<String> keysToBeTrimmed = keysToBeTrimmed();
        // Added only to the list built for this body, so it does not change what keysToBeTrimmed
        // returns elsewhere.
        keysToBeTrimmed.add("serialVersionUID");

        // removeAll on the key-set view deletes those entries from bodyDict itself.
        bodyDict.keySet().removeAll(keysToBeTrimmed);

        // With a null key no "message_keys" entry is sent at all, since "key" was already trimmed
        // above.
        if (requestObject.getKey() != null) {
            bodyDict.put("message_keys", requestObject.getKey());
        }

        return bodyDict;
    }

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> keysToBeTrimmed = super.keysToBeTrimmed();
        keysToBeTrimmed.add("key");
        return keysToBeTrimmed;
    }
}
