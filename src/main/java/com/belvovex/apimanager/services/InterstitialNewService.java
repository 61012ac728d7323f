/*
 * Describes the high-priority POST to the customer interstitial endpoint. The body is built from
 * an InterstitialStatusRequestObject and holds only the email, when one is present. The trim list
 * is replaced rather than extended, and no app-setting map is supplied.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.InterstitialStatusRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InterstitialNewService extends ServiceBaseClassV1 {


    /**
     * Formatted once at class initialisation from the static appVersion. For example, "v1" gives
     * "v1/customers/interstitial?".
     */
    public static final String API_PATH = String.format("%1$s/customers/interstitial?", appVersion);
    public String baseURL;
    public int method = Request.Method.POST;


    public InterstitialNewService(){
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
        // A new list is built on each call and only "email" is put in it. The base class's trim
        // keys are therefore not included, unlike services that start from
        // super.keysToBeTrimmed(). The list is also kept in the public trimmedList field.
        trimmedList = new ArrayList<>();
        trimmedList.add("email");
        return trimmedList;
    }

    @Override
    public Map<String, String> bodyDataForRequest() {
        // The request object must be a non-null InterstitialStatusRequestObject. Any other type
        // fails the cast with a ClassCastException, and a null object fails at the getEmail() call
        // with a NullPointerException.
        InterstitialStatusRequestObject requestObj = (InterstitialStatusRequestObject) getServiceDescription().getRequestObject();

        Map<String,String> params = new HashMap<String,String>();
        if(requestObj.getEmail() != null){
            params.put("email",requestObj.getEmail());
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
        // Overrides the priority with HIGH directly, not through the inherited priority field.
        return Request.Priority.HIGH;
    }
}
