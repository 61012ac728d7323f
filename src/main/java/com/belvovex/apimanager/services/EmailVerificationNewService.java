/*
 * Describes a POST call to the v1 API that asks for a customer's email to be verified. The request
 * object held by the service description supplies both the customer id, which goes into the path,
 * and the email and action, which form the body. The base URL is read from the shared manager's
 * constant dictionary under "v1baseURL", and the call runs at high priority.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.EmailVerificationRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EmailVerificationNewService extends ServiceBaseClassV1 {


    public int method = Request.Method.POST;
    public String queryString;
    public String baseURL;
    public ArrayList<String> trimmedList;

    public EmailVerificationNewService() {
        this.apiName = "EmailVerificationNewService";

    }

    /**
     * Casts the stored request object; any other request type makes this throw ClassCastException.
     */
    private String getCustomerId() {
        EmailVerificationRequestObject requestObject = (EmailVerificationRequestObject) this.getServiceDescription().getRequestObject();
        return requestObject.getCustomerId();
    }

    @Override
    public Map<String, String> bodyDataForRequest() {
        EmailVerificationRequestObject requestObject = (EmailVerificationRequestObject) this.getServiceDescription().getRequestObject();
        Map<String, String> params = new HashMap<>();
        // When the email is null the body is an empty map, not null, and the action is left out
        // too, because it is only added together with the email.
        if (requestObject.getEmail() != null) {
            params.put("email", requestObject.getEmail());
            params.put("action", requestObject.getAction());
        }
        return params;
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
        // Example: with appVersion "v1" and customer id "42" the path is
        // "v1/customers/42/email_verification?". The result is also stored in the inherited
        // pathForRequest field.
        pathForRequest = String.format("%1$s/customers/%2$s/email_verification?", ServiceBaseClassV1.appVersion, this.getCustomerId());
        return pathForRequest;
    }

    @Override
    public Request.Priority getPriority() {
        return Request.Priority.HIGH;
    }

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed(){
        // Builds a new list on each call and, unlike most services here, does not start from
        // super.keysToBeTrimmed(), so only these two keys are listed.
        trimmedList = new ArrayList<>();
        trimmedList.add("email");
        trimmedList.add("action");
        return trimmedList;
    }

}
