/*
 * Describes a GET for the governorate list whose versioned path is fixed once in a constant. The
 * base URL and trim keys come unchanged from the base class.
 */
package com.belvovex.apimanager.services.address;

import com.android.volley.Request;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;

public class GetGovernorateNewService extends ServiceBaseClassV1 {

    public int method = Request.Method.GET;
    /**
     * Built when the class is initialised, so it keeps the appVersion value of that moment, and
     * later changes to appVersion never reach it.
     */
    public static final String API_PATH = String.format("%1$s/addresses/governorates?", ServiceBaseClassV1.appVersion);

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getPathForRequest() {
        return API_PATH;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        return super.keysToBeTrimmed();
    }

    public GetGovernorateNewService() {

        apiName = "GetGovernorate";

    }

}
