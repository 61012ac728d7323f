/*
 * Describes the legacy EditWishList call as a GET that leaves URL and query building to the base
 * class, supplying its service name, an ExtramParamSerializer for the request details and one
 * extra trimmed key.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.serializer.BaseSerializer;
import com.belvovex.apimanager.serializer.ExtramParamSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;

public class EditWishListLegacyService extends ServiceBaseClassLegacy {
    public String serviceName;
    /**
     * GET, unlike the legacy POST services that build a signed body map.
     */
    public int method = Request.Method.GET;
    public EditWishListLegacyService() {
        apiName = "EditWishList";
    }

    /**
     * Get the method for this Service
     *
     * @return int method for this Service.
     */
    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getServiceName() {
        return "EditWishList";
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> list = super.keysToBeTrimmed();
        list.add("country");
        return list;
    }

    @Override
    public BaseSerializer serializerForServiceDetails() {
        // A new serializer instance is returned per call, so no serializer state is shared between
        // requests.
        return new ExtramParamSerializer();
    }

}
