/*
 * Posts an email verification action for one customer, whose id is taken from the request object
 * and placed in the path. It always reports HIGH priority through getPriority, sends no app
 * settings, and reads its base URL from v1baseURL on each call.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.VerifyCodeRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VerifyCodeNewService extends ServiceBaseClassV1 {

    public String baseURL;
    public int method = Request.Method.POST;
    public String queryString;
    /**
     * Filled by keysToBeTrimmed; it holds only email, action and code, because that method does
     * not start from the inherited list.
     */
    public ArrayList<String> trimmedList;

    public VerifyCodeNewService() {
        apiName = "VerifyCodeNewService";
    }


    @Override
    public Map<String, String> bodyDataForRequest() {

        Map<String, String> params = new HashMap<>();

        VerifyCodeRequestObject request = (VerifyCodeRequestObject) getServiceDescription().getRequestObject();

        // Without an email the body is an empty map, so action and code are sent only together
        // with an email.
        if(request.getEmail()!=null) {

            //2. Build you body according to the API requirement
            params.put("email",  request.getEmail());
            params.put("action",  request.getAction());
            params.put("code",  request.getCode());
        }
        return params;
    }

    @Override
    public String getPathForRequest() {

        // With appVersion v1 and customer id 7 the path is v1/customers/7/email_verification?.
        pathForRequest = String.format("%1$s/customers/%2$s/email_verification?", appVersion, getCustomerId());
        return pathForRequest;
    }

    private String getCustomerId()
    {
        VerifyCodeRequestObject object = (VerifyCodeRequestObject) getServiceDescription().getRequestObject();

        return object.getCustomerId();
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        // A new list on every call, replacing the one held in the field.
        trimmedList = new ArrayList<>();
        trimmedList.add("email");
        trimmedList.add("action");
        trimmedList.add("code");

        return trimmedList;
    }

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }

    @Override
    public Request.Priority getPriority() {
        return Request.Priority.HIGH;
    }

    @Override
    public String getBaseURL() {

        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("v1baseURL");
        return baseURL;
    }
}
