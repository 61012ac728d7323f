/*
 * Describes a GET call to the legacy "SellerRecentReviews" service, on the host stored under
 * "securelegacysslBaseUrl". The paging keys "page" and "limit" appear both in extraParamKeys and
 * in the keys added by keysToBeTrimmed. Serialisation of the service details is handed to an
 * ExtramParamSerializer.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serializer.BaseSerializer;
import com.belvovex.apimanager.serializer.ExtramParamSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;

public class SellerInfoLegacyService extends ServiceBaseClassLegacy {

    public String queryString;

    public String serviceName;

    /**
     * get method value.
     */
    public int method = Request.Method.GET;

    public String baseURL;

    public String param;

    public SellerInfoLegacyService()

    {
        super();
        apiName = "SellerRecentReviews";

    }

    @Override
    public int getMethod() {

        return method;
    }

    @Override
    public String getBaseURL() {

        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("securelegacysslBaseUrl");
        return baseURL;

    }


    @Override
    public String getServiceName()
    {
        return "SellerRecentReviews";
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {

        ArrayList<String> keysToTrim = super.keysToBeTrimmed(); //need to ignore only it needed.

        keysToTrim.add("country");
        keysToTrim.add("page");
        keysToTrim.add("limit");

        return keysToTrim;
    }

    @Override
    public ArrayList<String> extraParamKeys() {

        ArrayList<String> keysToParams = new ArrayList<>();
        keysToParams.add("page");
        keysToParams.add("limit");
        return keysToParams;
    }

    /**
     * Returns a new serializer instance on every call instead of sharing one.
     */
    @Override
    public BaseSerializer serializerForServiceDetails() {

        return new ExtramParamSerializer();
    }
}
