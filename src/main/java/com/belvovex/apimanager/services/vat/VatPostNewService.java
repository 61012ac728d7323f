/*
 * Describes the POST request that adds or edits a customer's VAT profile, on the same path as
 * VatGetNewService. Both the customer id in the path and the body come from the VatRequestObject
 * in the service description. The query string is always empty, and the same four keys as in the
 * GET service are added to the trim list.
 */
package com.belvovex.apimanager.services.vat;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.VatRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.Map;

/**
 * Class VatPostNewService
 * POST request with service name:
 * </br>AddEditVATRegistrationService<br/>
 */

public class VatPostNewService extends ServiceBaseClassV1 {
    public String baseURL;
    public int method = Request.Method.POST;


    public VatPostNewService() {
        this.apiName = "AddEditVATRegistrationService";
    }

    /**
     * Casts the request object on every call, so a null or non-VAT request object fails here.
     */
    private String getCustomerId() {
        return ((VatRequestObject) getServiceDescription().getRequestObject()).getCustomerId();
    }

    @Override
    public String getQueryString() {
        return "";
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
        pathForRequest = String.format("%1$s/customers/%2$s/vat_profile?", appVersion, getCustomerId());
        return pathForRequest;
    }

    @Override
    public Map<String, String> bodyDataForRequest() {
        VatRequestObject vatRequestObject = (VatRequestObject) getServiceDescription()
                .getRequestObject();
        // A missing request object gives a null body, though getCustomerId throws on that same
        // missing object.
        if (vatRequestObject != null) {
            return vatRequestObject.getDictFromRequest(vatRequestObject);
        }
        return null;
    }


    @Override
    public ArrayList<String> keysToBeTrimmed() {
        // The trimmed keys match those in VatGetNewService, so a change to one list usually
        // belongs in both.
        ArrayList<String> arrayList = super.keysToBeTrimmed();
        arrayList.add("customerId");
        arrayList.add("vat_number");
        arrayList.add("date");
        arrayList.add("userCountry");
        return arrayList;
    }
}
