/*
 * Describes a POST call to the v1 API that forces a password reset for one customer. The request
 * object from the service description supplies the customer id for the path and builds the whole
 * body itself. The query string and the extra parameter keys are both empty. The base class's
 * trimmed keys are extended with "prepare".
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;
import com.belvovex.apimanager.request.ForceResetPasswordRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ForceResetPasswordService extends ServiceBaseClassV1 {
    public int method = Request.Method.POST;
    public String queryString;
    public String baseURL;
    public String param;
    public String serviceName;

    public ForceResetPasswordService() {
        this.apiName = "ForceResetPasswordService";
    }

    @Override
    public Map<String, String> bodyDataForRequest() {
        // The cast passes a null through, so a missing request object reaches the null check and
        // gives a null body; a request object of another type throws ClassCastException instead.
        BaseRequestV1Object requestObject = (ForceResetPasswordRequestObject) this.getServiceDescription()
                .getRequestObject();
        if (requestObject != null) {
            return requestObject.getDictFromRequest(requestObject);
        } else
            return null;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        // Appends "prepare" to whatever list the base class returns.
        ArrayList<String> trimmedList = super.keysToBeTrimmed();
        trimmedList.add("prepare");
        return trimmedList;
    }

    @Override
    public ArrayList<String> extraParamKeys() {
        // An empty list means this call declares no extra parameter keys.
        return new ArrayList<>();
    }

    /**
     * This method will return customer_id which is associated with path
     * @return customer_id
     */
    private String getCustomerId() {
        ForceResetPasswordRequestObject changePasswordRequestObject = (ForceResetPasswordRequestObject) this
                .getServiceDescription().getRequestObject();
        return changePasswordRequestObject.getCustomerId();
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
    public String getQueryString() {
        // Always empty, so no query string is added to this call.
        return "";
    }



    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }

    /**
     * This is path which is appended with base service call to get complete Servicecall
     * @return Complete Path
     */
    @Override
    public String getPathForRequest() {
        // Example: with appVersion "v1" and customer id "42" the path is
        // "v1/customers/42/force_reset_password". Unlike the other v1 services here, it has no
        // trailing "?".
        return String.format("%1$s/customers/%2$s/force_reset_password", ServiceBaseClassV1.appVersion, this
                .getCustomerId());
    }
}
