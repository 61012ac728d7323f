package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.request.BaseCurationRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.HashMap;

public class CurationTypeLayoutWidgetsNewService extends ServiceBaseClassV1 {

    public String queryString;
    public String baseURL;
    public int method = Request.Method.GET;

    public CurationTypeLayoutWidgetsNewService(){
        apiName = "GetDealsWidgetsService";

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
     * Path for curation layout widgets request
     *
     * @return curation layout widgets request
     */
    @Override
    public String getPathForRequest() {
        // The request object must be a BaseCurationRequestObject, or the cast throws
        // ClassCastException.
        BaseCurationRequestObject baseCurationRequestObject = (BaseCurationRequestObject) getServiceDescription().getRequestObject();
        // Curation type "d" gives "<appVersion>/curation/d/layout?", and a null type prints as
        // "null".
        return pathForRequest =  String.format("%1$s/curation/%2$s/layout?",appVersion,baseCurationRequestObject.getCurationType());
    }

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }


}
