/*
 * Describes a POST call named CodSubmit whose target URL comes from the CodSubmitUrlRequestObject
 * on the service description, not from a configured base URL. The path, query string and extra
 * parameter list are all empty, so the submit URL is the whole address. The body carries action,
 * ident, request method and request type taken from that same object.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.request.CodSubmitUrlRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CodService extends ServiceBaseClassLegacy {

    public int method = Request.Method.POST;
    public String serviceName;
    public String baseURL;
    public String queryString;
    public String param;

    public CodService() {
        super();
        apiName = "CodSubmit";
    }

    @Override
    public Map<String, String> bodyDataForRequest() {
        CodSubmitUrlRequestObject object = (CodSubmitUrlRequestObject) this.getServiceDescription().getRequestObject();
        Map<String, String> mapOfValues = null;
        // Without a request object, the body is null instead of an empty map.
        if (object != null) {
            mapOfValues = new HashMap<String, String>();
            mapOfValues.put("action", object.getAction());
            mapOfValues.put("ident", object.getIdent());
            mapOfValues.put("request_method", object.getRequestMethod());
            mapOfValues.put("request_type", object.getRequestType());
        }
        return mapOfValues;
    }

    @Override
    public String getBaseURL() {
        // Unlike the body builder, this reads the request object without a null check, so the
        // object must be set before the URL is read.
        CodSubmitUrlRequestObject object = (CodSubmitUrlRequestObject) this.getServiceDescription().getRequestObject();
        baseURL = object.getSubmitUrl();
        return baseURL;
    }

    @Override
    public ArrayList<String> extraParamKeys(){
        ArrayList<String> listOfKeys =new ArrayList<>();
        return listOfKeys;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getPathForRequest() {
        return "";
    }

    @Override
    public String getQueryString() {
        return "";
    }
}
