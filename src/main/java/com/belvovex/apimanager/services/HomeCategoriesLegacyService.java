/*
 * Builds the legacy request for home-page categories. It is a GET call under the fixed service
 * name "GetHomePageCategories", and it marks device type and resolution category as extra
 * parameters. Those two keys are also added to the base class's trim list, and an
 * ExtramParamSerializer is supplied for the service details.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.serializer.BaseSerializer;
import com.belvovex.apimanager.serializer.ExtramParamSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;

public class HomeCategoriesLegacyService extends ServiceBaseClassLegacy
{

    public String serviceName;

    public int method = Request.Method.GET;

    @Override public int getMethod()
    {
        return this.method;
    }

    @Override public ArrayList<String> extraParamKeys()
    {
        ArrayList<String> arr = new ArrayList<>();
        arr.add("device_type");
        arr.add("device_resolution_category");
        return arr;
    }

    @Override public ArrayList<String> keysToBeTrimmed()
    {
        // Keeps every key the base class already trims and appends the two device keys, so each
        // one is listed both as an extra parameter and as a key to trim.
        ArrayList<String> arr = super.keysToBeTrimmed();
        arr.add("device_type");
        arr.add("device_resolution_category");
        return arr;
    }

    @Override public String getServiceName()
    {

        return "GetHomePageCategories";
    }

    @Override public BaseSerializer serializerForServiceDetails()
    {
        return new ExtramParamSerializer();
    }
}
