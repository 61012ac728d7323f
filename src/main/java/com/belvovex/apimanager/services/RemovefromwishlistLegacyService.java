package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;

/**
 *  Service class for removing an item from Wish list.
 */
public class RemovefromwishlistLegacyService extends ServiceBaseClassLegacy {


    public String serviceName;

    /**
     * get method value.
     */
    public int method = Request.Method.GET;

    /**
     * GET request. apiName and getServiceName both use "DeleteWishListItem".
     */
    public RemovefromwishlistLegacyService()

    {
        super();
        apiName = "DeleteWishListItem";

    }



    @Override
    public int getMethod() {

        return method;
    }


    @Override
    public ArrayList<String> keysToBeTrimmed() {

        // Extends the inherited list, so the base keys remain alongside "country".
        ArrayList<String> keysToTrim = super.keysToBeTrimmed(); //need to ignore only it needed.

        //country key not required for the RemoveFromWishListService API
        keysToTrim.add("country");

        return keysToTrim;
    }

    @Override
    public String getServiceName()
    {
        return "DeleteWishListItem";
    }

}
