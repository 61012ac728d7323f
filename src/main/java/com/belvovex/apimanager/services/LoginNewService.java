/*
 * Describes the v1 login POST to "/<appVersion>/xauth". When the request object asks for the
 * prepare step, the path gains "/prepare" and apiName switches to "PrepareLoginService". The body
 * is the request object converted to a map by its own getDictFromRequest. There is no query string
 * and no extra parameter keys, and "prepare" is trimmed.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;
import com.belvovex.apimanager.request.LoginRequestNewObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LoginNewService extends ServiceBaseClassV1 {

    /**
     * Has a leading slash, unlike the other v1 paths. With an appVersion of "v1" it is
     * "/v1/xauth", formatted once at class initialisation.
     */
    public static final String API_PATH =  String.format("/%1$s/xauth", appVersion);
    public String baseURL;
    public int method = Request.Method.POST;
    public String param;
    public String serviceName;

    public LoginNewService() {
        apiName = "LoginService";
        isCIdentify = true;
    }

    @Override
    public String getBaseURL() {
        this.baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("v1baseURL");
        return this.baseURL;
    }

    public String queryString;

    @Override
    public int getMethod() {
        return this.method;
    }


    @Override
    public String getPathForRequest() {
        // Starts from the fixed constant, and then the prepare case appends "/prepare". For
        // example, "/v1/xauth" becomes "/v1/xauth/prepare".
        String path = API_PATH;
        LoginRequestNewObject obj = (LoginRequestNewObject) getServiceDescription().getRequestObject();
        if (obj != null && obj.isPrepare()) {
            // Building the path changes apiName as a side effect. The new name stays on this
            // instance, because nothing here sets it back to "LoginService".
            apiName = "PrepareLoginService";
            path = path+"/prepare";
        }
        return path;
    }

    @Override
    public String getQueryString() {
        return "";
    }

    @Override
    public ArrayList<String> extraParamKeys() {
        return new ArrayList<>();
    }

    @Override public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> trimmedList = super.keysToBeTrimmed();
        // Adds "prepare" to the inherited trim keys.
        trimmedList.add("prepare");
        return trimmedList;
    }

    @Override
    public Map<String, String> bodyDataForRequest() {
        // The cast runs even when the request object is null, because casting null succeeds. A
        // request object of any other type throws a ClassCastException here.
        BaseRequestV1Object serviceObj = (LoginRequestNewObject) getServiceDescription().getRequestObject();
        if (null != serviceObj) {
            // The object passes itself to getDictFromRequest, and the map that call returns
            // becomes the body.
            return serviceObj.getDictFromRequest(serviceObj);
        }
        // With no request object the body is null, not an empty map.
        return null;
    }

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }
}
