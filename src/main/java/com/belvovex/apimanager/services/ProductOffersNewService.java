/*
 * Sets up a GET for offers on the "v1baseURL" base with isCIdentify set at construction. The trim
 * list and appSettingDict are left to the base class.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

public class ProductOffersNewService extends ServiceBaseClassV1 {
    public String baseURL;
    public String queryString;
    public int method = Request.Method.GET;

    public ProductOffersNewService() {
        apiName = "product_offers";
        isCIdentify = true;
    }

    @Override
    public String getBaseURL() {
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("v1baseURL");
        return baseURL;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getPathForRequest() {
        // appVersion "v1" gives "v1/offers?", with no leading slash.
        pathForRequest = String.format("%1$s/offers?", appVersion);
        return pathForRequest;
    }

}
