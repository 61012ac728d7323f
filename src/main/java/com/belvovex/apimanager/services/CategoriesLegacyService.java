/*
 * Describes a GET call named GetCategories on the legacy base URL. It sends device_type and
 * device_resolution_category as extra parameters and serializes its details through
 * ExtramParamSerializer.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.serializer.BaseSerializer;
import com.belvovex.apimanager.serializer.ExtramParamSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;

public class CategoriesLegacyService extends ServiceBaseClassLegacy {
    public int method = Request.Method.GET;
    public String serviceName;

    public CategoriesLegacyService() {
        super();
        apiName = "GetCategories";
    }

    @Override
    public ArrayList<String> extraParamKeys(){
        ArrayList<String> listOfKeys = new ArrayList<>();
        listOfKeys.add("device_type");
        listOfKeys.add("device_resolution_category");
        return listOfKeys;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getServiceName() {
        return "GetCategories";
    }

    @Override
    public ArrayList<String> keysToBeTrimmed(){
        // The same two device keys are also appended to the inherited trim list, so each appears
        // both as an extra parameter and as a key to trim.
        ArrayList<String> listOfKeys = super.keysToBeTrimmed();
        listOfKeys.add("device_type");
        listOfKeys.add("device_resolution_category");
        return listOfKeys;
    }

    @Override
    public BaseSerializer serializerForServiceDetails() {
        return new ExtramParamSerializer();
    }
}
