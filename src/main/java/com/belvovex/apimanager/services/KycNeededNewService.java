/*
 * Describes a GET request to the "<appVersion>/kyc/needed?" path on the "v1baseURL" host. It
 * appends "signature" and "platform" to the base class's trim keys. It does not override
 * appSettingDict, so the inherited behaviour applies.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;

public class KycNeededNewService extends ServiceBaseClassV1 {

    public String baseURL;
    public int method = Request.Method.GET;


    public KycNeededNewService(){
        // The API name does not follow the path. It is kept as given, and anything that looks
        // services up by apiName uses this value.
        apiName = "HomeAndMyAccountService";
    }

    @Override
    public String getBaseURL() {
        this.baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("v1baseURL");
        return this.baseURL;
    }

    public String queryString;

    @Override
    public int getMethod() {
        return this.method;
    }

    @Override
    public String getPathForRequest() {

        this.pathForRequest = String.format("%1$s/kyc/needed?", appVersion);

        return this.pathForRequest;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        // Adds two keys to the inherited trim list, leaving the base entries in place.
        ArrayList<String> trimmedList = super.keysToBeTrimmed();
        trimmedList.add("signature");
        trimmedList.add("platform");
        return trimmedList;
    }
}
