/*
 * Describes a POST through ServiceBaseClassLegacy that registers a customer, using the
 * legacyBaseUrl constant and the fixed service name RegisterCustomer, which matches apiName.
 * setQueryString stores the parameter string and sets the query to service=RegisterCustomer.
 * bodyDataForRequest later posts that string with its signature and the ident and result
 * constants, so the two calls must happen in that order.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.RegistrationRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RegisterationLegacyService extends ServiceBaseClassLegacy {
    public String baseURL;
    public String param;
    public String serviceName;
    public String queryString;
    public int method = Request.Method.POST;

    public RegisterationLegacyService() {
        apiName = "RegisterCustomer";
    }


    @Override
    public String getBaseURL() {
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("legacyBaseUrl");
        return baseURL;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public void setQueryString(String param) {
        this.param = param;
        // Only the service name goes into the query; the param travels in the body instead.
        queryString = "service=" + getServiceName();
    }

    @Override
    public String getQueryString() {
        return queryString;
    }

    @Override
    public Map<String, String> bodyDataForRequest() {
        RegistrationRequestObject _requestObject = (RegistrationRequestObject) (getServiceDescription().getRequestObject());
        // Signed over the stored param; if setQueryString has not run yet, param is null here.
        String signature = getSignature(param);
        Map<String, String> request = new HashMap<String, String>();
        request.put("params", param);
        request.put("ident", SqApiManager.getSharedInstance().getValueFromConstantDict("ident"));
        request.put("result", SqApiManager.getSharedInstance().getValueFromConstantDict("result"));
        request.put("signature", signature);

        return request;
    }

    @Override
    public ArrayList<String> extraParamKeys() {
        return new ArrayList<>();
    }


    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> keysList = super.keysToBeTrimmed();
        // Only country is appended to the inherited keys.
        keysList.add("country");

        return keysList;
    }


    @Override
    public String getServiceName() {
        return "RegisterCustomer";
    }

}
