/*
 * Describes a GET call to the legacy payment callback endpoint that places a ValU order. The path
 * is built from the country and language constants. setQueryString stores a query made from the
 * request object's pm and tenure plus the ident and result constants. setQueryString therefore has
 * to run before getQueryString, which returns null until then.
 */
package com.belvovex.apimanager.services.valuotp;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.valuotp.ValuPlaceOrderRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;

/**
 * The service call to place an valu Order. (Using legacy api)
 */
public class ValuPlaceOrderLegacyService extends ServiceBaseClassLegacy {

    public String queryString;
    public final int method = Request.Method.GET;

    /**
     * Instantiates a new ValU Place Order Service
     */
    public ValuPlaceOrderLegacyService() {
        this.apiName = "ValuPlaceOrderNewService";
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getPathForRequest() {
        // With country "eg" and language "en", the path is "eg-en/payment_callback_api.php?".
        return SqApiManager.getSharedInstance().getValueFromConstantDict(
                "country") + "-" + SqApiManager.getSharedInstance()
                .getValueFromConstantDict("language") + "/payment_callback_api.php?";
    }

    @Override
    public String getQueryString() {
        // Returns the field as last set by setQueryString, or null if it was never called.
        return queryString;
    }

    @Override
    public void setQueryString(String partnerOrderId) {

        // The query string is built from the request object and the stored constants; the argument is not used
        ValuPlaceOrderRequestObject valuPlaceOrderRequestObject = (ValuPlaceOrderRequestObject) getServiceDescription()
                .getRequestObject();
        // The values are joined with plain string concatenation. With pm "valu" and tenure "6",
        // the query begins "pm=valu&tenure=6&ident=", and any null value appears as the text
        // "null".
        queryString = "pm" + "=" + valuPlaceOrderRequestObject.getPm() + "&"
                + "tenure" + "=" + valuPlaceOrderRequestObject.getTenure() + "&"
                + "ident" + "=" + SqApiManager.getSharedInstance().getValueFromConstantDict(
                "ident") + "&"
                + "result" + "=" + SqApiManager.getSharedInstance().getValueFromConstantDict(
                "result");
    }

    @Override
    public String getServiceName() {
        // Returns the apiName set in the constructor, "ValuPlaceOrderNewService".
        return apiName;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> arrayList = super.keysToBeTrimmed();
        // Adds service to the list returned by the base class, keeping the keys already in it.
        arrayList.add("service");
        return arrayList;
    }
}
