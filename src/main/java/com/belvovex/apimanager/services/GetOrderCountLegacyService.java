/*
 * Describes a signed legacy POST call named "GetOrders" sent to the "securelegacysslBaseUrl" base.
 * setQueryString has to run first, because it stores the parameter string that bodyDataForRequest
 * signs and sends. It sets no apiName of its own. "pending_orders_count" is listed both as a
 * trimmed key and as an extra parameter key, and the details are serialized with
 * ExtramParamSerializer.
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

public class GetOrderCountLegacyService extends ServiceBaseClassLegacy {
    public int method = Request.Method.POST;
    public String queryString;
    public String baseURL;
    public String param;
    public String serviceName;


    @Override
    public String getServiceName() {
        return "GetOrders";
    }

    @Override
    public String getQueryString() {
        return this.queryString;
    }

    @Override
    public void setQueryString(String param) {
        // The incoming string goes into param. The query is reset and then rebuilt as
        // "service=GetOrders".
        this.queryString = "";
        this.param = param;
        this.queryString = "service=" + this.getServiceName();
    }

    @Override
    public String getBaseURL() {
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("securelegacysslBaseUrl");
        return baseURL;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        // Keys are listed which are defined as part of request object but need to be removed before passing to server
        ArrayList<String> trimmedList = super.keysToBeTrimmed();
        trimmedList.add("country");
        // This same key is also returned by extraParamKeys below.
        trimmedList.add("pending_orders_count");
        return trimmedList;
    }

    @Override
    public ArrayList<String> extraParamKeys() {
        // Builds a new list on each call, holding only "pending_orders_count".
        ArrayList<String> extraParamList = new ArrayList<String>();
        extraParamList.add("pending_orders_count");
        return extraParamList;
    }

    @Override
    public Map<String, String> bodyDataForRequest() {
        // get params which need to pass as part of request body
        String signature = getSignature(param);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params", param);
        // The "ident" and "result" values come from the shared constant dictionary.
        params.put("ident", SqApiManager.getSharedInstance().getValueFromConstantDict(
                "ident"));
        params.put("result", SqApiManager.getSharedInstance().getValueFromConstantDict(
                "result"));
        params.put("signature", signature);

        return params;
    }

    @Override
    public BaseSerializer serializerForServiceDetails() {
        // Returns a new serializer instance on every call.
        return new ExtramParamSerializer();
    }
}
