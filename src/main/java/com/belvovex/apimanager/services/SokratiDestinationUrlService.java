/*
 * Describes a low-priority GET call whose whole target comes from the destination_url of a
 * SokratiDestinationUrlRequest. getBaseURL returns that URL with "&" appended, and the path is
 * empty. Besides the inherited keys, it adds the common API keys and "destination_url" itself to
 * the key list. The constructor does not set apiName.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.request.sokrati.SokratiDestinationUrlRequest;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;

/**
 * Communication API class for to get redirect URL.
 */
public class SokratiDestinationUrlService extends ServiceBaseClassV1 {

    public int method = Request.Method.GET;

    public String baseURL;

    public String queryString;

    public SokratiDestinationUrlService(){
        super();

        priority = Request.Priority.LOW;
    }

    @Override
    public String getPathForRequest() {
        return "";
    }

    @Override
    public int getMethod() {
        return method;
    }

    private String getDestinationUrl(){
        SokratiDestinationUrlRequest sokratiDestinationUrlRequest = (SokratiDestinationUrlRequest) getServiceDescription().getRequestObject();
        // For example, "page?a=1" becomes "page?a=1&". A null destination yields "null&", and a
        // request object of another type throws ClassCastException.
        return sokratiDestinationUrlRequest.getDestination_url()+"&";

    }

    @Override
    public String getBaseURL() {
        baseURL = getDestinationUrl();
        return baseURL;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {

        ArrayList<String> keysToTrim = super.keysToBeTrimmed(); //need to ignore only it needed.

        keysToTrim.add("path");
        keysToTrim.add("country");
        keysToTrim.add("format");
        keysToTrim.add("app_id");
        keysToTrim.add("app_secret");
        keysToTrim.add("platform");
        keysToTrim.add("signature");
        keysToTrim.add("shipCountry");

        keysToTrim.add("destination_url");
        return keysToTrim;
    }

}
