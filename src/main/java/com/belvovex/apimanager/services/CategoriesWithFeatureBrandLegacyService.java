/*
 * Describes the same GetCategories legacy GET call as the plain categories service, but with
 * get_featured_brand as its only extra parameter. That key is listed both among the extra
 * parameters and in the trim list, and details are serialized through ExtramParamSerializer.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.serializer.BaseSerializer;
import com.belvovex.apimanager.serializer.ExtramParamSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;

public class CategoriesWithFeatureBrandLegacyService extends ServiceBaseClassLegacy {
    public int method = Request.Method.GET;
    public String serviceName;

    public CategoriesWithFeatureBrandLegacyService() {
        super();
        apiName = "GetCategories";
    }

    @Override
    public ArrayList<String> extraParamKeys(){
        // A new list is built per call, so a caller that modifies it does not affect later
        // requests.
        ArrayList<String> listOfKeys = new ArrayList<String>();
        listOfKeys.add("get_featured_brand");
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
        ArrayList<String> listOfKeys = super.keysToBeTrimmed();
        listOfKeys.add("get_featured_brand");
        return listOfKeys;
    }

    @Override
    public BaseSerializer serializerForServiceDetails() {
        return new ExtramParamSerializer();
    }
}
