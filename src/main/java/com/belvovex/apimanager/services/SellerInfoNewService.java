/*
 * Describes a GET call to the public profile path of one seller on the versioned API. The seller
 * name comes from a SellerInfoNewRequestObject, and the base URL is read under "v1baseURL" each
 * time.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.SellerInfoNewRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.HashMap;

public class SellerInfoNewService extends ServiceBaseClassV1 {


    public String queryString;


    public String baseURL;


    public int method = Request.Method.GET;



    public SellerInfoNewService()

    {
        super();
        apiName = "SellerInfoService";
    }


    @Override
    public HashMap<String, String> appSettingDict()
    {

        return null;
    }

    @Override
    public int getMethod() {

        return method;
    }


    @Override
    public String getPathForRequest() {
        SellerInfoNewRequestObject sellerInfoNewRequestObject = (SellerInfoNewRequestObject) getServiceDescription().getRequestObject();

        // The format indexes are the reverse of the argument order: %2$s takes appVersion and %1$s
        // takes the seller name. For example, appVersion "v1" and seller "shopA" give
        // "v1/sellers/shopA/public?". String.format inserts the name unchanged.
        pathForRequest = String.format("%2$s/sellers/%1$s/public?", sellerInfoNewRequestObject.getSellerName(),
                appVersion);
        return pathForRequest;
    }


    @Override
    public String getBaseURL() {

        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("v1baseURL");
        return baseURL;

    }



}
