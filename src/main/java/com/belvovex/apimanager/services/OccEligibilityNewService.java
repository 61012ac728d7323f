/*
 * Sets up a GET on the "v1baseURL" base that checks eligibility for a single offer. The offer's id
 * is placed in the path rather than sent as a parameter, and offerId is added to the trim list.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.OccEligibilityRequestNewObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;

public class OccEligibilityNewService extends ServiceBaseClassV1 {
    public String baseURL;
    public String queryString;
    public int method = Request.Method.GET;

    public OccEligibilityNewService() {
        apiName = "OccEligibilityService";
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
        Object requestObject = getServiceDescription().getRequestObject();
        // The id is inserted exactly as getOfferId returns it, and the description must hold an
        // OccEligibilityRequestNewObject or the cast fails; offer "A1" with appVersion "v1" gives
        // "/v1/offers/A1/occ_eligiblity?".
        String urlEncodedString = ((OccEligibilityRequestNewObject) requestObject).getOfferId();
        pathForRequest = String.format("/%1$s/offers/%2$s/occ_eligiblity?", appVersion, urlEncodedString);
        return pathForRequest;

    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> keysToBeTrimmed = super.keysToBeTrimmed();
        keysToBeTrimmed.add("offerId");
        return keysToBeTrimmed;
    }

}
