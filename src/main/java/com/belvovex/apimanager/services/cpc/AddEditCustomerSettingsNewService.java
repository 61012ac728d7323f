/*
 * Describes a POST that saves a customer's channel settings. The request object on the service
 * description must be an AddEditCustomerSettingsRequestObject: it supplies the customer id for the
 * path and is turned into the body map. The query string is forced empty, and "platform" and
 * "signature" join the base trim keys.
 */
package com.belvovex.apimanager.services.cpc;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;
import com.belvovex.apimanager.request.cpc.AddEditCustomerSettingsRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddEditCustomerSettingsNewService extends ServiceBaseClassV1 {

    public int method = Request.Method.POST;
    public String baseURL;
    public String queryString;

    public AddEditCustomerSettingsNewService() {
        apiName = "AddEditCustomerSettingService";
    }

    private String getCustomerId() {
        // The cast has no check, so a missing request object throws NullPointerException and any
        // other type throws ClassCastException while the path is built.
        return ((AddEditCustomerSettingsRequestObject) getServiceDescription().getRequestObject()).getCustomerId();
    }

    @Override
    public Map<String, String> bodyDataForRequest() {
        BaseRequestV1Object requestObject = (AddEditCustomerSettingsRequestObject) getServiceDescription().getRequestObject();
        // A null request object gives a null body rather than an exception, since casting null
        // succeeds.
        if (null != requestObject) {
            return requestObject.getDictFromRequest(requestObject);
        }
        return null;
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
        // With appVersion "v1" and customer id "42" this yields
        // "v1/customers/42/channel_settings?", which is both returned and kept in pathForRequest.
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

    @Override
    public String getQueryString() {
        // Always empty, whatever the queryString field holds.
        return "";
    }

}
