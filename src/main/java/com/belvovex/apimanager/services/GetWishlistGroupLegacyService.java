/*
 * Describes a legacy GET call named "GetWishList". It adds "country" to the trimmed keys and
 * leaves the base URL, query string and body to the legacy base class.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;

public class GetWishlistGroupLegacyService extends ServiceBaseClassLegacy {
    public int method = Request.Method.GET;
    public String serviceName;
    

    public GetWishlistGroupLegacyService() {
        this.apiName = "GetWishList";
    }

    @Override
    public String getServiceName() {
        return "GetWishList";
    }

    @Override
    public int getMethod() {
        return method;
    }


    @Override
    public ArrayList<String> keysToBeTrimmed() {
        // Extends the inherited trimmed-key list with "country".
        ArrayList<String> trimmedList = super.keysToBeTrimmed();
        trimmedList.add("country");
        return trimmedList;
    }
}
