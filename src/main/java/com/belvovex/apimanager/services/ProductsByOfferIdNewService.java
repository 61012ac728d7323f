/*
 * Describes a GET for one offer's details that uses the inherited base URL. The path joins a fixed
 * prefix with the offer id taken from the ProductsByOfferIdRequestObject in the service
 * description.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.request.ProductsByOfferIdRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

public class ProductsByOfferIdNewService extends ServiceBaseClassV1 {
    public static final String API_PATH = String.format("/%1$s/offers", appVersion);
    public int method = Request.Method.GET;

    public ProductsByOfferIdNewService() {
        apiName = "OfferDetailsService";
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getPathForRequest() {
        // Example: with offer id "42" the result is API_PATH followed by "/42?"; a null id would
        // print as "null".
        return API_PATH + String.format("/%1$s?", getOfferID());
    }

    private String getOfferID() {
        ProductsByOfferIdRequestObject _requestObject = (ProductsByOfferIdRequestObject) getServiceDescription().getRequestObject();
        return _requestObject.getOfferId();
    }
}
