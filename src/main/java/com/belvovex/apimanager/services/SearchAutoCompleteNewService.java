/*
 * Describes a GET call to the products autocomplete path of the versioned API, with the base URL
 * read under "v1baseURL" on each call. It adds "signature" and "platform" to the inherited key
 * list and returns null for the app settings. The constructor sets the inherited isCIdentify flag
 * to true.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Service class for get search AutoComplete response.
 */
public class SearchAutoCompleteNewService extends ServiceBaseClassV1 {


    public String queryString;


    public String baseURL;


    public int method = Request.Method.GET;

    public SearchAutoCompleteNewService()

    {
        super();
        apiName = "AutoSuggestionService";
        isCIdentify = true;
    }


    @Override
    public HashMap<String, String> appSettingDict()
    {

        return null;
    }

    @Override
    public int getMethod() {

        return method;
    }


    @Override
    public String getPathForRequest() {

        // Built on every call rather than held in a static constant, so it uses the current
        // appVersion. For example, "v1" gives "v1/products/autocomplete?".
        pathForRequest = String.format("%1$s/products/autocomplete?", appVersion);

        return pathForRequest;
    }


    @Override
    public String getBaseURL() {

        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("v1baseURL");
        return baseURL;

    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {

        ArrayList<String> keysToTrim = super.keysToBeTrimmed(); //need to ignore only it needed.

        keysToTrim.add("signature");
        keysToTrim.add("platform");

        return keysToTrim;
    }

}
