/*
 * Describes a GET call to the legacy endpoint that removes either a single unit or a bundle from
 * the cart. The choice comes from the bundle id of a RemoveFromCartRequestObject. getServiceName
 * and keysToBeTrimmed read that id and apply the same test, so the service name and the added keys
 * always match the same case.
 */
package com.belvovex.apimanager.services;

import android.text.TextUtils;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.RemoveFromCartRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;

/**
 * Service class for Remove item or bundle request.
 */
public class RemoveFromCartLegacyService extends ServiceBaseClassLegacy {


    public int method = Request.Method.GET;
    public String baseURL;


    public RemoveFromCartLegacyService()

    {
        super();
        apiName = "RemoveBundleFromCart";

    }




    @Override
    public int getMethod() {

        return method;
    }

    @Override
    public String getBaseURL() {

        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("legacyBaseUrl");
        return baseURL;

    }

    /**
     * A null or empty id, or "0", selects "RemoveUnitFromCart"; any other value, such as "123",
     * selects "RemoveBundleFromCart". The result is also written to apiName, so after this call
     * apiName holds the chosen name, not the constructor's value.
     */
    @Override
    public String getServiceName()
    {
        String id_bundle = ((RemoveFromCartRequestObject)getServiceDescription().getRequestObject()).getId_bundle();

        if(TextUtils.isEmpty(id_bundle) || "0".equalsIgnoreCase(id_bundle))
        {
           apiName = "RemoveUnitFromCart";
           return apiName;
        }
        else
        {
           apiName = "RemoveBundleFromCart";
           return apiName;
        }
    }


    /**
     * In the bundle case (id such as "123") this adds "limit" and "language". In the unit case
     * (null, empty or "0") it adds "country" and "language".
     */
    @Override
    public ArrayList<String> keysToBeTrimmed() {

        ArrayList<String> keysToTrim = super.keysToBeTrimmed(); //need to ignore only it needed.

        String id_bundle = ((RemoveFromCartRequestObject)getServiceDescription().getRequestObject()).getId_bundle();

        if(!TextUtils.isEmpty(id_bundle) && !"0".equalsIgnoreCase(id_bundle)) {
            keysToTrim.add("limit");
            keysToTrim.add("language");
        }
        else
        {
            keysToTrim.add("country");
            keysToTrim.add("language");
        }

        return keysToTrim;
    }

}
