/*
 * Describes the GET request that reads one customer's VAT profile. The base URL comes from the
 * shared constants. The path embeds the customer id read from the VatRequestObject in the service
 * description, and the four VAT request fields are added to the inherited trim list.
 */
package com.belvovex.apimanager.services.vat;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.VatRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;

/**
 * Class VatGetNewService
 * GET request with service name:
 * </br>GetVATRegistrationService<br/>
 */

public class VatGetNewService extends ServiceBaseClassV1 {
    public String baseURL;
    public int method = Request.Method.GET;


    public VatGetNewService() {
        this.apiName = "GetVATRegistrationService";
    }

    /**
     * Casts the description's request object on every call. The object has to be a
     * VatRequestObject and must not be null.
     */
    private String getCustomerId() {
        return ((VatRequestObject) getServiceDescription().getRequestObject()).getCustomerId();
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
        // With customer "42" and appVersion "v1", the path is "v1/customers/42/vat_profile?", with
        // no leading slash.
        pathForRequest = String.format("%1$s/customers/%2$s/vat_profile?", appVersion, getCustomerId());
        return pathForRequest;
    }


    @Override
    public ArrayList<String> keysToBeTrimmed() {
        // Adds customerId, vat_number, date and userCountry to the base class's list.
        ArrayList<String> arrayList = super.keysToBeTrimmed();
        arrayList.add("customerId");
        arrayList.add("vat_number");
        arrayList.add("date");
        arrayList.add("userCountry");
        return arrayList;
    }
}
