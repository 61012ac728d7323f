/*
 * Describes a GET call to the installments "selected" path on the versioned API. The selection
 * value from a SetUnsetRequestObject is appended to a fixed path. The base URL is read under
 * "v1baseURL", and "signature", "platform", "format" and "selection" are added to the inherited
 * key list.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.SetUnsetRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;

public class SetUnsetNewService extends ServiceBaseClassV1 {
    /**
     * API URL constant
     */
    public static final String API_PATH = String.format("%1$s/payment/installments/selected/", appVersion);
    public String queryString;

    public String baseURL;


    public int method = Request.Method.GET;

    public SetUnsetNewService() {
        super();
        apiName = "InstallmentSetUnsetService";
    }


    @Override
    public int getMethod() {
        return method;
    }


    @Override
    public String getPathForRequest() {

        // Unlike the other path methods, this one does not update the inherited pathForRequest
        // field. For example, appVersion "v1" and selection "set" give
        // "v1/payment/installments/selected/set?", and a null selection gives
        // ".../selected/null?".
        SetUnsetRequestObject setUnsetRequestObject = (SetUnsetRequestObject) getServiceDescription().getRequestObject();
        String setUnset = setUnsetRequestObject.getSelection();

        return API_PATH + setUnset +"?";
    }


    @Override
    public String getBaseURL() {

        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("v1baseURL");
        return baseURL;

    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {

        ArrayList<String> keysToTrim = super.keysToBeTrimmed(); //need to ignore only it needed.
        keysToTrim.add("signature");
        keysToTrim.add("platform");
        keysToTrim.add("format");
        keysToTrim.add("selection");

        return keysToTrim;
    }
}
