/*
 * Describes a POST that exchanges a refresh token for an access token. bodyDataForRequest reads
 * the RefreshTokenRequest held by the service description and sends refresh_token and scope as
 * form fields. The path is a static constant and no extra parameter keys are declared. The two
 * body keys, plus country, language, format and signature, join the inherited trimming list.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.RefreshTokenRequest;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RefreshTokenService extends ServiceBaseClassV1 {

    /**
     * Formatted once when the class loads, so it keeps the appVersion of that moment.
     */
    public static final String API_PATH = String.format("%1$s/oauth/access_token?", appVersion);
    public String baseURL;
    public String param;
    public String serviceName;
    public String queryString;
    public int method = Request.Method.POST;

    public RefreshTokenService() {
        apiName = "RefreshTokenService";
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
    public Map<String, String> bodyDataForRequest() {
        // The cast throws a ClassCastException if the description holds another request type.
        RefreshTokenRequest _requestObject = (RefreshTokenRequest) (getServiceDescription().getRequestObject());
        Map<String, String> request = new HashMap<String, String>();
        request.put("refresh_token", _requestObject.getRefresh_token());
        request.put("scope", _requestObject.getScope());

        return request;
    }

    @Override
    public String getPathForRequest() {
        return API_PATH;
    }

    @Override
    public ArrayList<String> extraParamKeys() {
        return new ArrayList<>();
    }


    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> keysList = super.keysToBeTrimmed();
        keysList.add("country");
        keysList.add("language");
        keysList.add("format");
        keysList.add("signature");
        keysList.add("refresh_token");
        keysList.add("scope");

        return keysList;
    }


}
