/*
 * Describes a GET call to the legacy "AutoComplete" service. It relies on the base class for URL
 * and query handling, and only adds "language" and "country" to the inherited key list.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;

public class SearchAutoCompleteLegacyService extends ServiceBaseClassLegacy {
    public String serviceName;

    /**
     * get method value.
     */
    public int method = Request.Method.GET;

    /**
     * apiName is set to the same value that getServiceName returns.
     */
    public SearchAutoCompleteLegacyService()

    {
        super();
        apiName = "AutoComplete";

    }


    @Override
    public int getMethod() {

        return method;
    }




    @Override
    public ArrayList<String> keysToBeTrimmed() {

        ArrayList<String> keysToTrim = super.keysToBeTrimmed(); //need to ignore only it needed.
        keysToTrim.add("language");
        keysToTrim.add("country");
        return keysToTrim;
    }

    @Override
    public String getServiceName()
    {
        return "AutoComplete";
    }
}
