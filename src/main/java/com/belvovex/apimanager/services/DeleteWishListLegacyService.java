package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.serializer.BaseSerializer;
import com.belvovex.apimanager.serializer.ExtramParamSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;

public class DeleteWishListLegacyService extends ServiceBaseClassLegacy {
    public String serviceName;
    /**
     * Sent as GET, unlike the address and cart delete services, which POST.
     */
    public int method = Request.Method.GET;

    public DeleteWishListLegacyService() {
        apiName = "DeleteWishList";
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

    /**
     * Serializer for this service. Not required if parameters are strings..
     *
     * @return serializer for the json data
     */
    @Override
    public BaseSerializer serializerForServiceDetails() {
        // A new ExtramParamSerializer on every call, so no serializer state is shared between
        // requests.
        return new ExtramParamSerializer();
    }

    @Override
    public String getServiceName() {
        return "DeleteWishList";
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> list = super.keysToBeTrimmed();
        list.add("country");
        return list;
    }


}
