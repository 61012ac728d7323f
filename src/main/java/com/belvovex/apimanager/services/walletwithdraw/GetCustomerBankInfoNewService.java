package com.belvovex.apimanager.services.walletwithdraw;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.walletwithdraw.GetCustomerBankInfoRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This is the concrete class of ServiceBaseClass which is used to handle "GetCustomerBankInfo" API.
 */
public class GetCustomerBankInfoNewService extends ServiceBaseClassV1 {

    public String baseURL;
    public int method = Request.Method.GET;

    public GetCustomerBankInfoNewService() {
        apiName = "GetCustomerBankInfo";
    }

    /**
     * Returning null replaces the base class settings dictionary for this call.
     */
    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getBaseURL() {
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("v1baseURL");
        return baseURL;
    }

    /**
     * key_api to return the path
     */
    @Override
    public String getPathForRequest() {
        // The customer id sits in the path, not the query. With appVersion "v1" and id "42" the
        // path is "v1/customers/42/banks?".
        pathForRequest = String.format("%1$s/customers/%2$s/banks?", appVersion, getCustomerId());
        return pathForRequest;
    }

    /**
     * getter for customer Id for request
     * @return customer id
     */
    private String getCustomerId() {
        // This throws ClassCastException if the request object is of another type, and
        // NullPointerException if there is none.
        GetCustomerBankInfoRequestObject getCustomerBankInfoRequestObject = (GetCustomerBankInfoRequestObject) getServiceDescription().getRequestObject();
        return getCustomerBankInfoRequestObject.getCustomer_id();
    }

    /**
     * key_api to overwrite the super functionality to remove unnecessary keys from request
     */
    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> keysToBeTrimmed = super.keysToBeTrimmed();
        // The id already travels in the path, so it is trimmed from the parameters.
        keysToBeTrimmed.add("customerId");
        return keysToBeTrimmed;
    }
}
