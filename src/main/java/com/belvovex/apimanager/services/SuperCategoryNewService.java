/*
 * Describes a GET call to the warehouse categories path of the versioned API, and adds "country"
 * and "language" to the inherited key list.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;

/**
 * Service class for to get Super categories
 */
public class SuperCategoryNewService extends ServiceBaseClassV1
{

    public String queryString;

    public int method = Request.Method.GET;
    public String baseURL;

    public SuperCategoryNewService()
    {
        super();
        apiName = "GetWarehouseCategoriesService";

    }


    @Override
    public int getMethod()
    {

        return method;
    }

    @Override
    public String getPathForRequest()
    {

        // Built from the current appVersion on each call; "v1" gives "v1/warehouse/categories?".
        pathForRequest = String.format("%1$s/warehouse/categories?", appVersion);

        return pathForRequest;
    }


    @Override
    public String getBaseURL()
    {

        // Reads the "v1baseURL2" entry, not the "v1baseURL" entry the other versioned services
        // use.
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("v1baseURL2");
        return baseURL;

    }

    @Override
    public ArrayList<String> keysToBeTrimmed()
    {

        ArrayList<String> keysToTrim = super.keysToBeTrimmed(); //need to ignore only it needed.

        keysToTrim.add("country");
        keysToTrim.add("language");

        return keysToTrim;
    }
}
