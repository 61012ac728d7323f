/*
 * Describes a POST through ServiceBaseClassLegacy that registers a device. setQueryString keeps
 * the given parameter string in param and sets the query to service=AddMobileDevices.
 * bodyDataForRequest then posts that param with its signature, plus the ident and result
 * constants. Because the body reads param, setQueryString has to run before the body is built, or
 * params and the signature input are null.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.RegisterDeviceRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RegisterDeviceService extends ServiceBaseClassLegacy {

    public String baseURL;
    public String param;
    public String queryString;
    public int method = Request.Method.POST;

    public RegisterDeviceService() {
        apiName = "ParseCreateDeviceTokenService";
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
        // The argument is not used in the query: any param yields "service=AddMobileDevices".
        queryString = "service=" + getServiceName();
    }

    @Override
    public String getQueryString() {
        return queryString;
    }

    @Override
    public Map<String, String> bodyDataForRequest() {
        RegisterDeviceRequestObject _requestObject = (RegisterDeviceRequestObject) (getServiceDescription().getRequestObject());

        // The signature is computed over the same param string that is sent under params.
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
    public String getServiceName() {
        return "AddMobileDevices";
    }

}
