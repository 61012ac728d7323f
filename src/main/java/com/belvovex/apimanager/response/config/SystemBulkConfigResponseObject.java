/*
 * Parses the JSON string stored under "gson" with SystemBulkConfig's parser into a new
 * SystemBulkConfigResponseObject. The config goes into data and the status block into the nested
 * Meta, whose three strings are copied onto the base status, response and message when meta is
 * present.
 */
package com.belvovex.apimanager.response.config;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

public class SystemBulkConfigResponseObject extends BaseResponseObject {
    public SystemBulkConfig data;

    public Meta meta;

    public SystemBulkConfig getData() {
        return data;
    }

    @Override
    public BaseResponseObject getResponseModel(final HashMap<String, Object> networkResponse, final BaseResponseObject iBaseResponse) throws SQException {
        String resultStr = (String) networkResponse.get("gson");
        // The shared SqApiManager must already hold a Context, because the welcome-list
        // deserializer receives it.
        SystemBulkConfigResponseObject responseObject = SystemBulkConfig.createParser(SqApiManager.getSharedInstance().getContext()).create().fromJson(resultStr, SystemBulkConfigResponseObject.class);
        if(responseObject.meta != null){
            responseObject.setStatus(responseObject.meta.status);
            responseObject.setResponse(responseObject.meta.response);
            responseObject.setMessage(responseObject.meta.message);
        }
        return responseObject;
    }

    public static class Meta {
        public String status;
        public String response;
        public String message;
    }
}
