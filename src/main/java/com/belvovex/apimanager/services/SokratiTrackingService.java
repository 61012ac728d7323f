/*
 * Describes a low-priority GET tracking call to a fixed host. The path depends on which of three
 * request object types the service description holds: the view-product, post-sale and cart objects
 * each supply their own path, and any other object falls back to "lead". Besides the inherited
 * keys, it adds path, country, format, app_id, app_secret, platform, signature and shipCountry to
 * the key list.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.models.baserequestmodel.BaseRequestObject;
import com.belvovex.apimanager.request.sokrati.SokratiCartRequestObject;
import com.belvovex.apimanager.request.sokrati.SokratiPostSaleRequestObject;
import com.belvovex.apimanager.request.sokrati.SokratiViewProductRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;

/**
 * Service class for Sokrati tracking requests.
 */
public class SokratiTrackingService extends ServiceBaseClassV1 {


    public String queryString;

    public String baseURL;

    public int method = Request.Method.GET;

    public SokratiTrackingService() {
        super();
        apiName = "SokratiTrackingService";

        priority = Request.Priority.LOW;
    }

    @Override
    public int getMethod() {

        return method;
    }

    @Override
    public String getPathForRequest() {
        // The types are tested in the order view-product, post-sale, cart. instanceof is false for
        // null, so a missing request object also gives "lead?".
        BaseRequestObject baseRequestObject= getServiceDescription().getRequestObject();

        //As we have the path defined in the object only, so we are getting it from object itself
        String sokratiPath =(baseRequestObject instanceof SokratiViewProductRequestObject) ? ((SokratiViewProductRequestObject) baseRequestObject).getPath() :
                ((baseRequestObject instanceof SokratiPostSaleRequestObject) ? ((SokratiPostSaleRequestObject) baseRequestObject).getPath() :
                        ((baseRequestObject instanceof SokratiCartRequestObject) ? ((SokratiCartRequestObject) baseRequestObject).getPath() : "lead"));

        // The object's path is used without any version prefix. For example, a path of "view"
        // gives "view?".
        pathForRequest = String.format("%1$s?",
                sokratiPath);
        return pathForRequest;
    }

    @Override
    public String getBaseURL() {

       // A fixed host, not read from the constant dictionary as the other services' hosts are.
       baseURL = "https://t.o-s.io/";
        return baseURL;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {

        ArrayList<String> keysToTrim = super.keysToBeTrimmed(); //need to ignore only it needed.

        keysToTrim.add("path");
        keysToTrim.add("country");
        keysToTrim.add("format");
        keysToTrim.add("app_id");
        keysToTrim.add("app_secret");
        keysToTrim.add("platform");
        keysToTrim.add("signature");
        keysToTrim.add("shipCountry");

        return keysToTrim;
    }

}
