/*
 * Wraps the legacy GetOrders call as a high-priority POST to the URL stored under legacyBaseUrl.
 * setQueryString must run before bodyDataForRequest, because it keeps the raw params string that
 * the body later signs and sends, and it sets the query to service=GetOrders. page and limit are
 * added to the trimmed keys and also returned as extra parameter keys for the
 * ExtramParamSerializer that this service selects.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serializer.BaseSerializer;
import com.belvovex.apimanager.serializer.ExtramParamSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TrackOrderLegacyService extends ServiceBaseClassLegacy {

    public int method = Request.Method.POST;

    public String param, baseURL;
    public String queryString;
    public String serviceName;

    @Override
    public String getBaseURL() {
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("legacyBaseUrl");
        return baseURL;
    }

    @Override
    public void setQueryString(String param) {
        this.param = param;
        this.queryString = "service=" + getServiceName();
    }

    @Override
    public String getQueryString() {
        return queryString;
    }

    @Override
    public Map<String, String> bodyDataForRequest() {
        // The signature covers exactly the string sent as params, so both must come from the same
        // field; param stays null until setQueryString runs.
        String signature = getSignature(param);
        Map<String, String> params = new HashMap<>();
        params.put("params", param);
        params.put("ident", SqApiManager.getSharedInstance().getValueFromConstantDict("ident"));
        params.put("result", SqApiManager.getSharedInstance().getValueFromConstantDict("result"));
        params.put("signature", signature);
        return params;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> list = super.keysToBeTrimmed();
        list.add("country");
        list.add("page");
        list.add("limit");

        return list;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getServiceName() {
        return "GetOrders";
    }

    @Override
    public BaseSerializer serializerForServiceDetails() {
        return new ExtramParamSerializer();
    }

    @Override
    public ArrayList<String> extraParamKeys() {
        ArrayList<String> extraKeys = new ArrayList<String>();
        extraKeys.add("page");
        extraKeys.add("limit");
        return extraKeys;
    }

    public TrackOrderLegacyService() {
        apiName = "GetOrders";
        priority = Request.Priority.HIGH;
    }
}
