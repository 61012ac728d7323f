/*
 * Creates a wishlist through a legacy POST named "AddWishList", using the inherited base URL. The
 * params string given to setQueryString is signed and posted in the body with the ident and result
 * constants. Country is added to the keys the base class trims.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddWishlistGroupLegacyService extends ServiceBaseClassLegacy {


    public String serviceName,param,queryString;
    public int method = Request.Method.POST;

    public int getMethod() {
        return method;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> keys = super.keysToBeTrimmed();
        // Appends to the inherited list rather than replacing it, so the base class's trimmed keys
        // still apply.
        keys.add("country");
        return keys;
    }

    @Override
    public Map<String, String> bodyDataForRequest() {

        // param is null until setQueryString has run, and the signature is taken over that same
        // value.
        String signature = getSignature(param);
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("params",param);
        dataMap.put("ident", SqApiManager.getSharedInstance().getValueFromConstantDict("ident"));
        dataMap.put("result", SqApiManager.getSharedInstance().getValueFromConstantDict("result"));
        dataMap.put("signature", signature);
        return dataMap;
    }

    public String getQueryString() {
        return queryString;
    }

    // The given string is sent as the "params" body entry; the query only names the service.
    @Override
    public void setQueryString(String queryString) {
        this.param = queryString;
        this.queryString = "service=" + getServiceName();
    }

    public String getServiceName() {
        return "AddWishList";
    }

    public AddWishlistGroupLegacyService()
    {
        super();
        apiName="AddWishList";

    }
}
