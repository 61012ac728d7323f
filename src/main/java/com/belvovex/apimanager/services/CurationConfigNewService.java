package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.HashMap;

/**
 * GET request for the mobile curation config, with no request object read.
 */
public class CurationConfigNewService extends ServiceBaseClassV1 {

    public String queryString;
    public String baseURL;
    public int method = Request.Method.GET;

    public CurationConfigNewService(){
        apiName = "GetCurationConfigrationService";

    }

    //========================================================//
    // Implemented Methods from ServiceBaseClass
    //========================================================//
    /**
     * Get method type for the request
     * @return int type of method is get
     */
    @Override
    public int getMethod(){
        return  this.method;
    }


    /**
     * Path for curation config request
     *
     * @return curation config request
     */
    @Override
    public String getPathForRequest() {
         // Only appVersion varies: "<appVersion>/configs/system/MOBILE_CURATION_CONFIG?". The
         // result is also stored in pathForRequest.
         return pathForRequest = String.format("%1$s/configs/system/MOBILE_CURATION_CONFIG?",appVersion);
    }

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }



}
