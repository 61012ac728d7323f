package com.belvovex.apimanager.services.walletwithdraw;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.walletwithdraw.GetBankDetailRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;

/**
 * This is the concrete class of ServiceBaseClass which is used to handle "GetBankDetail" API.
 */
public class GetBankDetailNewService extends ServiceBaseClassV1 {

    public String baseURL;
    /**
     * Unlike the add and edit services, this uses method 0 and sends no body.
     */
    public int method = Request.Method.GET;

    public GetBankDetailNewService() {
        apiName = "GetBankDetailService";
    }

    /**
     * key_api to return the path
     */
    @Override
    public String getPathForRequest() {
        // The path has no customer segment. With appVersion "v1" it is "v1/banks/form?", and the
        // trailing "?" stays in the path.
        pathForRequest = String.format("%1$s/banks/form?", appVersion);
        return pathForRequest;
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

     /**
     * key_api to overwrite the super functionality to remove unnecessary keys from request
     */
    @Override
    public ArrayList<String> keysToBeTrimmed() {
        // "customerId" is dropped from the keys the base class would otherwise send.
        ArrayList<String> keysToBeTrimmed = super.keysToBeTrimmed();
        keysToBeTrimmed.add("customerId");
        return keysToBeTrimmed;
    }

    /**
     * getter for customer Id for request
     * @return customer id
     */
    private String getCustomerId() {
        // This throws ClassCastException if the request object is of another type, and
        // NullPointerException if there is none.
        GetBankDetailRequestObject getBankDetailRequestObject = (GetBankDetailRequestObject) getServiceDescription().getRequestObject();
        return getBankDetailRequestObject.getCustomer_id();
    }

}
