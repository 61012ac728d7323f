/*
 * Describes a low-priority GET call to the "/sda?" path, on a host read from an Android string
 * resource through the shared manager's context. Whether "sku_ids" joins the key list depends on
 * the request object's sku id list. The network type is overridden with a fixed value.
 */
package com.belvovex.apimanager.services;

import android.content.Context;

import com.android.volley.Request;
import com.belvovex.apimanager.R;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.SponsoredProductRequest;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;

/**
 * Service Class for Sponsored Product.
 *
 */

public class SponsoredProductService extends ServiceBaseClassV1 {


    public String queryString;

    public String baseURL;

    public int method = Request.Method.GET;

    public SponsoredProductService(){
        super();
        apiName = "SponsorAdService";

        priority = Request.Priority.LOW;
    }

    @Override
    public String getPathForRequest() {
        pathForRequest = "/sda?";
        return pathForRequest;
    }

    @Override
    public int getMethod() {
        return method;
    }


    @Override
    public String getBaseURL() {
        // Requires the shared manager to hold a Context; a null context throws
        // NullPointerException here.
        Context context = SqApiManager.getSharedInstance().getContext();
        baseURL = context.getString(R.string.sokrati_server_path);
        return baseURL;
    }


    /**
     * Returns the call on network type.
     *
     * @return call on network type
     */
    @Override
    public byte getCallOnNetworkType() {
        // Returns a fixed byte on every call instead of one derived from the request.
        return  -3;
    }

    /**
     * True only for a non-null, non-empty list, so null or an empty list gives false. A request
     * object of another type throws ClassCastException.
     */
    private boolean isProductIdAvailable() {
        SponsoredProductRequest sponsoredProductRequest = (SponsoredProductRequest) getServiceDescription().getRequestObject();
        ArrayList<String> sku_ids = sponsoredProductRequest.getSku_ids();
        return sku_ids != null && !sku_ids.isEmpty();
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {

        ArrayList<String> keysToTrim = super.keysToBeTrimmed(); //need to ignore only it needed.

        keysToTrim.add("platform");
        keysToTrim.add("format");

        // "sku_ids" is added only when ids are present; the keys after it are added on every call.
        if (isProductIdAvailable()) {
            keysToTrim.add("sku_ids");
        }
        keysToTrim.add("app_secret");
        keysToTrim.add("signature");
        keysToTrim.add("app_id");
        keysToTrim.add("keywords");
        keysToTrim.add("categories");
        keysToTrim.add("brands");
        return keysToTrim;
    }

}
