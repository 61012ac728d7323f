/*
 * Describes a v1 POST call that requests a phone verification code. The body holds the customer
 * address id and the phone number from the request object. The path is fixed, and no base URL
 * override is made here, so the base class supplies it. "Authorization" is added to the trimmed
 * keys.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.request.GetSMSVerificationCodeRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetSMSVerificationCodeNewService extends ServiceBaseClassV1 {


    public int method = Request.Method.POST;
    public String queryString;
    public String baseURL;
    /**
     * Computed once when the class is initialised, so it keeps the appVersion value read at that
     * moment. Example: "v1" gives "v1/customers/requestcode?".
     */
    public final static String API_PATH = String.format("%1$s/customers/requestcode?", ServiceBaseClassV1.appVersion);

    public GetSMSVerificationCodeNewService() {
        this.apiName = "GetPhoneVerificationCodeService";
    }

    @Override
    public Map<String, String> bodyDataForRequest() {
        GetSMSVerificationCodeRequestObject requestObject = (GetSMSVerificationCodeRequestObject) this.getServiceDescription().getRequestObject();
        // Without a request object the body is null. Otherwise both keys are always put, even with
        // null values, which HashMap accepts.
        if (requestObject != null) {
            Map<String, String> params = new HashMap<>();
            params.put("id_customer_address", requestObject.getIdCustomerAddress());
            params.put("phone", requestObject.getPhone());
            return params;
        }
        return null;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getPathForRequest() {
        pathForRequest = API_PATH;
        return pathForRequest;
    }

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        // Extends the inherited trimmed-key list with "Authorization".
        ArrayList<String> trimmedList = super.keysToBeTrimmed();
        trimmedList.add("Authorization");
        return trimmedList;
    }
}
