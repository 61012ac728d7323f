/*
 * Describes a GET call to the customer address check endpoint. It reads the base URL from the
 * shared manager's constant dictionary, builds a versioned path, supplies no app-setting map and
 * keeps the inherited trim-key list unchanged.
 */
package com.belvovex.apimanager.services.address;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;

public class CheckAddressNewService extends ServiceBaseClassV1 {

    public int method = Request.Method.GET;
    public String baseURL;

    public CheckAddressNewService() {
        apiName = "checkAddress";
    }

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }

    @Override
    public String getBaseURL() {
        // Rereads "v1baseURL" on each call and overwrites the cached field, so a later change to
        // that constant is picked up.
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("v1baseURL");
        return baseURL;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getPathForRequest() {
        // If appVersion were "v1" this gives "v1/addresses/customer/check?". The string is rebuilt
        // on every call and is not stored in pathForRequest.
        return String.format("%1$s/addresses/customer/check?", ServiceBaseClassV1.appVersion);
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        return super.keysToBeTrimmed();
    }
}
