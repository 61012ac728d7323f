/*
 * Describes a v1 GET call that lists a customer's saved KYC documents. The path has no id in it,
 * so it is the same on every call. The base URL is read from "v1baseURL".
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.HashMap;

public class GetKycSavedDocumentsService extends ServiceBaseClassV1 {
    public int method = Request.Method.GET;
    public String queryString;
    public String baseURL;

    public GetKycSavedDocumentsService (){
        this.apiName="GetAllKYCcutomerDetailsService";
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
       // Example: with appVersion "v1" the path is "v1/kyc/customer/documents?". The result is
       // also stored in the inherited pathForRequest field.
       pathForRequest= String.format("%1$s/kyc/customer/documents?",ServiceBaseClassV1.appVersion);
        return pathForRequest;
    }

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }
}
