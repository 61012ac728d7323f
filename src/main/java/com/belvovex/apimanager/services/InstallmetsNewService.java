/*
 * Describes a GET request for installment plans against the "v1baseURL" host. It opts out of
 * retries through isNoRetryService and adds "signature", "platform" and "format" to the keys the
 * base class trims.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;

public class InstallmetsNewService extends ServiceBaseClassV1
{

    /**
     * This path is formatted once, when the class is initialised, so appVersion must be static.
     * Any later change to appVersion does not reach API_PATH. With appVersion "v1" the value is
     * "v1/payment/installments?".
     */
    public static final String API_PATH = String.format("%1$s/payment/installments?", appVersion);
    public String baseURL;
    public int method = Request.Method.GET;

    public InstallmetsNewService()
    {
        apiName = "InstallmentPlanService";
    }

    @Override public String getBaseURL()
    {
        this.baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("v1baseURL");
        return this.baseURL;
    }

    public String queryString;

    @Override public int getMethod()
    {
        return this.method;
    }

    @Override public String getPathForRequest()
    {

        // Returns the precomputed constant as it is. Unlike the other services, it does not also
        // store the path in pathForRequest.
        return API_PATH;
    }

    @Override public boolean isNoRetryService()
    {
        // Returning true marks this service as not to be retried.
        return true;
    }

    @Override public ArrayList<String> keysToBeTrimmed()
    {
        // Starts from the inherited trim list, so the base keys are kept, and then appends the
        // three extra keys.
        ArrayList<String> arr = super.keysToBeTrimmed();
        arr.add("signature");
        arr.add("platform");
        arr.add("format");
        return arr;
    }
}
