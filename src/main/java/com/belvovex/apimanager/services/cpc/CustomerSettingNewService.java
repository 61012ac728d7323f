/*
 * Describes a GET for one customer's channel settings. The customer id in the path comes from a
 * CustomerSettingRequestObject on the service description, so that object must be set before the
 * path is built. The path is the same one the POST in AddEditCustomerSettingsNewService uses,
 * differing only in method. "platform" and "signature" are added to the base trim keys.
 */
package com.belvovex.apimanager.services.cpc;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.cpc.CustomerSettingRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomerSettingNewService extends ServiceBaseClassV1 {

    public int method = Request.Method.GET;
    public String baseURL;
    public String queryString;

    public CustomerSettingNewService() {
        apiName = "CustomerSettingService";
    }

    private String getCustomerId() {
        // The cast has no check: a null request object throws NullPointerException and any other
        // type throws ClassCastException.
        return ((CustomerSettingRequestObject) getServiceDescription().getRequestObject()).getCustomerId();
    }

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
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
        pathForRequest = String.format("%1$s/customers/%2$s/channel_settings?", ServiceBaseClassV1.appVersion, getCustomerId());
        return pathForRequest;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> list = super.keysToBeTrimmed();
        list.add("platform");
        list.add("signature");
        return list;
    }

}
