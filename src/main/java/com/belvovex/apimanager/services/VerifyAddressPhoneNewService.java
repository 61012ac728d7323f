/*
 * Posts a phone verification code for a customer address to customers/verifycode under the app
 * version. The body holds only secret_token, code and id_customer_address taken from the request
 * object, and these are also added to the trimmed keys. App settings are left out by returning
 * null.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.request.VerifyAddressPhoneRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VerifyAddressPhoneNewService extends ServiceBaseClassV1 {


    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }
    public int method = Request.Method.POST;

    public String baseURL, queryString;
    /**
     * Static and ending in a question mark, so it is fixed at class load and ready for a query
     * string.
     */
    public final static String API_PATH = String.format("%1$s/customers/verifycode?", appVersion);

    public VerifyAddressPhoneNewService(){
        apiName = "VerifyAddressPhoneService";
    }

    @Override
    public String getPathForRequest() {
        pathForRequest = API_PATH;
        return pathForRequest;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public Map<String, String> bodyDataForRequest() {

        VerifyAddressPhoneRequestObject request = (VerifyAddressPhoneRequestObject) getServiceDescription().getRequestObject();

        // With no request object there is nothing to verify, so the body is null rather than an
        // empty map.
        if (request == null) {
            return null;
        } else {

            //2. Build you body according to the API requirement
            Map<String, String> body = new HashMap<>();
            body.put("secret_token", request.getSecretToken());
            body.put("code", request.getCode());
            body.put("id_customer_address", request.getIdCustomerAddress());
            return body;
        }
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> list = super.keysToBeTrimmed();
        list.add("secret_token");
        list.add("code");
        list.add("id_customer_address");

        return list;
    }

}
