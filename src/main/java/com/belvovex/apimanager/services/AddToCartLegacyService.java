/*
 * Sends a legacy add-to-cart GET whose service name depends on the request object: a real bundle
 * id switches the call to the bundle variant. getServiceName and keysToBeTrimmed both read the
 * AddToCartRequestObject from the service description, so it must be set before either is called.
 */
package com.belvovex.apimanager.services;

import android.text.TextUtils;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.AddToCartRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;

public class AddToCartLegacyService extends ServiceBaseClassLegacy {

    public int method = Request.Method.GET;
    public String serviceName;
    public String baseURL;

    public AddToCartLegacyService()
    {
        super();
        apiName="AddToCartLegacyService";
    }

    @Override
    public String getBaseURL() {
        baseURL =  SqApiManager.getSharedInstance()
                .getValueFromConstantDict("legacyBaseUrl");
        return baseURL;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getServiceName() {
        // This also overwrites apiName, so apiName reflects the branch last taken. Example:
        // id_bundle "12" gives "AddBundleToCart", while a null, empty or "0" id gives "AddToCart".
        AddToCartRequestObject serviceRequestObject = (AddToCartRequestObject) getServiceDescription().getRequestObject();
        String bundleId = serviceRequestObject.getId_bundle();
        if (!TextUtils.isEmpty(bundleId) && !"0".equalsIgnoreCase(bundleId)) {
            apiName = "AddBundleToCart";
            return "AddBundleToCart";
        } else {
            apiName = "AddToCart";
            return "AddToCart";
        }
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> keys = super.keysToBeTrimmed();
        AddToCartRequestObject serviceRequestObject = (AddToCartRequestObject) getServiceDescription().getRequestObject();
        String bundleId = serviceRequestObject.getId_bundle();
        // Only the literal "0" adds country. A null or empty bundle id keeps country, even though
        // it also selects AddToCart.
        if ("0".equalsIgnoreCase(bundleId)) {
            keys.add("country");
        }
        return keys;
    }
}
