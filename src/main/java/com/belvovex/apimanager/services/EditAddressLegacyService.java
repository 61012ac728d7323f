package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

public class EditAddressLegacyService extends ServiceBaseClassLegacy {

    public String baseURL;
    public String param;
    /**
     * GET, with no query string or body built here, unlike the POST address delete.
     */
    public int method = Request.Method.GET;
    public String serviceName;


    public EditAddressLegacyService() {
        apiName = "EditCustomerAddress";
    }

    /**
     * Returns the current base url
     *
     * @return base url
     */
    @Override
    public String getBaseURL() {
        // Same secure legacy entry as the cart and address delete services, read on each call.
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("securelegacysslBaseUrl");
        return baseURL;
    }

    /**
     * Get method type for the request
     * @return int type of method is get
     */
    @Override
    public int getMethod(){
        return  this.method;
    }

    @Override
    public String getServiceName() {
        return "EditCustomerAddress";
    }
}
