/*
 * Builds a high-priority POST to the bulk system-config endpoint under the app version path. The
 * body starts as the request object's own map and drops the inherited trimmed keys plus keys,
 * country_based and serialVersionUID. It then re-adds the key list under the name key and, only
 * alongside it, country_based as an integer string.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.request.SystemBulkConfigRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.Map;

public class SystemBulkConfigNewService extends ServiceBaseClassV1 {

    public int method = Request.Method.POST;
    /**
     * Formatted once per instance from appVersion, so with appVersion v1 this is
     * v1/configs/system/bulk.
     */
    public final String API_PATH = String.format("%1$s/configs/system/bulk", appVersion);

    @Override
    public String getQueryString() {
        return "";
    }

    public SystemBulkConfigNewService(){
        priority = Request.Priority.HIGH;
    }

    @Override
    public Map<String, String> bodyDataForRequest() {
        SystemBulkConfigRequestObject requestObject = (SystemBulkConfigRequestObject) getServiceDescription().getRequestObject();
        Map dictionary = requestObject.getDictFromRequest(requestObject);
        ArrayList<String> trimmedList = keysToBeTrimmed();
        trimmedList.add("serialVersionUID");
        // Removing through keySet() changes the map itself, so trimmed fields never reach the body
        // in their raw form.
        dictionary.keySet().removeAll(trimmedList);
        if (requestObject.getKeys() != null) {
            dictionary.put("key", requestObject.getKeys());
            // country_based is sent only when keys is set: a value of 1 goes out as the text 1,
            // and a null keys leaves both fields out.
            if (requestObject.getCountryBased() != null) {
                dictionary.put("country_based", Integer.toString(requestObject.getCountryBased().intValue()));
            }
        }
        return dictionary;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getPathForRequest() {
        return API_PATH;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> list = super.keysToBeTrimmed();
        list.add("keys");
        list.add("country_based");

        return list;
    }
}
