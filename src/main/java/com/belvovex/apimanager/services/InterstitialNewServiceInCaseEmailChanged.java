/*
 * Sends the same high-priority POST as InterstitialNewService, to the same path and under the same
 * API name. The difference is that it also carries an "atz_token" from the request object, in both
 * the trim list and the body. Each of the two body fields is sent only when it is non-null.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.InterstitialStatusRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InterstitialNewServiceInCaseEmailChanged extends ServiceBaseClassV1 {


    /**
     * Formatted once at class initialisation from the static appVersion, which gives the same path
     * string as InterstitialNewService.
     */
    public static final String API_PATH = String.format("%1$s/customers/interstitial?", appVersion);
    public String baseURL;
    public int method = Request.Method.POST;


    public InterstitialNewServiceInCaseEmailChanged(){
        // Uses the same API name as InterstitialNewService, so anything keyed on apiName cannot
        // tell the two apart.
        apiName = "InterstitialNewService";
    }

    @Override
    public String getBaseURL() {
        this.baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("v1baseURL");
        return this.baseURL;
    }

    @Override
    public int getMethod() {
        return this.method;
    }

    @Override
    public String getPathForRequest() {

        this.pathForRequest = API_PATH;

        return this.pathForRequest;
    }
    public ArrayList<String> trimmedList;

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        // A fresh list holding only these two keys replaces the base class's trim list entirely.
        // It is also kept in trimmedList.
        trimmedList = new ArrayList<>();
        trimmedList.add("email");
        trimmedList.add("atz_token");
        return trimmedList;
    }

    @Override
    public Map<String, String> bodyDataForRequest() {
        // The request object must be a non-null InterstitialStatusRequestObject. Otherwise the
        // cast or the first getter call throws.
        InterstitialStatusRequestObject requestObj = (InterstitialStatusRequestObject) getServiceDescription().getRequestObject();

        Map<String,String> params = new HashMap<String,String>();
        // Each field is added independently. For example, an email with a null token gives a
        // one-entry map, and two nulls give an empty map.
        if(requestObj.getEmail() != null){
            params.put("email",requestObj.getEmail());
        }
        if(requestObj.getAtz_token() != null){
            params.put("atz_token",requestObj.getAtz_token());
        }

        return params;
    }

    public String queryString;

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }

    @Override
    public Request.Priority getPriority() {
        return Request.Priority.HIGH;
    }
}
