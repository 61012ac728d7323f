/*
 * Describes a v1 GET call that fetches delivery information for one offer. The offer id comes from
 * the request object in the service description and goes into the path. The query string is stored
 * exactly as passed to setQueryString and is returned unchanged. No extra parameter keys are
 * declared.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.GetEstimationTimeRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;

public class GetEstimationTimeService extends ServiceBaseClassV1 {
    public int method = Request.Method.GET;
    public String queryString;
    public String baseURL;
    public String param;
    public String serviceName;


    public GetEstimationTimeService() {
        this.apiName = "DeliveryTimeService";
    }

    @Override
    public ArrayList<String> extraParamKeys() {

        // An empty list means this call declares no extra parameter keys.
        return new ArrayList<String>();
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
     * Returns the offer id used in the request path
     * @return offer id
     */
    private String getOfferID() {
        // Casts the stored request object; a request of another type throws ClassCastException.
        GetEstimationTimeRequestObject requestObject = (GetEstimationTimeRequestObject) this
                .getServiceDescription().getRequestObject();
        return requestObject.getOfferId();
    }

    /**
     * This is path which is appended with base service call to get complete Servicecall
     * @return Complete Path
     */
    @Override
    public String getPathForRequest() {
        // Example: with appVersion "v1" and offer id "77" the path is
        // "v1/offers/77/delivery_info?".
        return String.format("%1$s/offers/%2$s/delivery_info?", ServiceBaseClassV1.appVersion, this
                .getOfferID());
    }

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }

    @Override
    public String getQueryString() {
        // Stays null until setQueryString is called.
        return queryString;
    }

    @Override
    public void setQueryString(String queryString) {this.queryString = queryString;
    }
}
