/*
 * Reads a document-field configuration with a v1 GET to "<appVersion>/configs/cbt_docs?", using
 * the inherited base URL. Country is added to the inherited trimmed keys, and appSettingDict
 * returns null.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;

public class CBTUploadDocConfigNewService extends ServiceBaseClassV1 {

    public int method = Request.Method.GET;
    public String baseURL;
    public String queryString;

    public CBTUploadDocConfigNewService() {
        super();
        apiName = "GetRequiredDocFieldsService";
    }


    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getPathForRequest() {
        // Unlike the sibling services, this returns the path without storing it in pathForRequest,
        // so this call leaves that field as it was.
        return String.format("%1$s/configs/cbt_docs?", appVersion);
    }



    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> keys = super.keysToBeTrimmed();
        keys.add("country");
        return keys;
    }

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }
}
