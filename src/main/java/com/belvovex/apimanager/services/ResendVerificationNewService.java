/*
 * Sends a high-priority POST to the email verification path of one customer on the versioned API.
 * The customer id, and the email, action and resend flag in the body, all come from a
 * ResendVerificationRequestObject in the service description. The description must therefore carry
 * that type before the path or the body is built. The base URL is read under "v1baseURL" each
 * time.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.ResendVerificationRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ResendVerificationNewService extends ServiceBaseClassV1 {


public ArrayList<String> trimmedList;
    public String queryString;
    public String baseURL;
    public int method = Request.Method.POST;



    public ResendVerificationNewService()

    {
        super();
        apiName = "ResendVerificationNewService";
    }


    /**
     * Throws NullPointerException if the description has no request object, and ClassCastException
     * if it holds another type.
     */
    private String getCustomerId(){
        ResendVerificationRequestObject resendVerificationRequestObject = (ResendVerificationRequestObject)
                getServiceDescription().getRequestObject();
        return resendVerificationRequestObject.getCustomerId();
    }


    @Override
    public int getMethod() {

        return method;
    }




        @Override
    public HashMap<String, String> appSettingDict()
    {

        return null;
    }


    @Override
    public Request.Priority getPriority()
    {
        return Request.Priority.HIGH;
    }




    @Override
    public String getPathForRequest(){

        // For example, appVersion "v1" and customer id "42" give
        // "v1/customers/42/email_verification?". String.format writes a null id as "null".
        pathForRequest = String.format("%1$s/customers/%2$s/email_verification?", appVersion,
                getCustomerId());
        return pathForRequest;
    }



    @Override
    public String getBaseURL() {

        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("v1baseURL");
        return baseURL;

    }


    @Override
    public ArrayList<String> keysToBeTrimmed() {

        // Does not start from the base class list. Each call builds a new list holding exactly
        // these three keys, which replaces trimmedList and is returned.
        trimmedList = new ArrayList<String>();
        trimmedList.add("email");
        trimmedList.add("action");
        trimmedList.add("is_resend");
        return trimmedList;

    }



    @Override
    public Map<String, String> bodyDataForRequest() {

        ResendVerificationRequestObject resendVerificationRequestObject = (ResendVerificationRequestObject)
                getServiceDescription().getRequestObject();

        Map<String, String> mapBody = new HashMap<>();
       // The map is filled only when the email is non-null; otherwise an empty map is returned,
       // not null. String.valueOf sends the resend flag as "true" or "false".
       if (resendVerificationRequestObject.getEmail() != null) {
            mapBody.put("email", resendVerificationRequestObject.getEmail());
           mapBody.put("action",resendVerificationRequestObject.getAction());
           mapBody.put("is_resend",String.valueOf(resendVerificationRequestObject.isIs_resend()));

        }
        return mapBody;
    }

}
