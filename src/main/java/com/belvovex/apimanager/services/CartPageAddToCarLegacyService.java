/*
 * Describes a GET call named BulkUpdateCartWarranty against the base URL held under
 * securelegacysslBaseUrl. Its service details are serialized by ExtramParamSerializer, and country
 * is appended to the inherited trim list.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serializer.BaseSerializer;
import com.belvovex.apimanager.serializer.ExtramParamSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;

public class CartPageAddToCarLegacyService extends ServiceBaseClassLegacy {
    public int method = Request.Method.GET;
    public String serviceName;
    public String baseURL;
    public String queryString;
    public String param;

    public CartPageAddToCarLegacyService() {
        super();
        apiName = "BulkUpdateCartWarranty";
    }

    @Override
    public String getBaseURL() {
        // Fetched from the shared constant dictionary each time, so the secure URL follows any
        // change to that constant.
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("securelegacysslBaseUrl");
        return baseURL;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getServiceName() {
        return "BulkUpdateCartWarranty";
    }

    @Override
    public ArrayList<String> keysToBeTrimmed(){
        ArrayList<String> listOfKeys =super.keysToBeTrimmed();
        listOfKeys.add("country");
        return listOfKeys;
    }

    @Override
    public BaseSerializer serializerForServiceDetails() {
        return new ExtramParamSerializer();
    }
}
