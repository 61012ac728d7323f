/*
 * Adds a wishlist item with a legacy GET named "AddWishListItem", using the inherited base URL and
 * query handling. Country is appended to the inherited keys the base class trims.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;

public class AddtoWishlistLegacyService extends ServiceBaseClassLegacy {


    public String serviceName;
    public int method = Request.Method.GET;

    @Override
    public int getMethod() {
        return method;
    }


    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> keys = super.keysToBeTrimmed();
        keys.add("country");
        return keys;
    }


    @Override
    public String getServiceName() {
        return "AddWishListItem";
    }

    public AddtoWishlistLegacyService()
    {
        super();
        apiName="AddWishListItem";
    }

}
