package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.HashMap;

public class DealCampaignsNewService extends ServiceBaseClassV1 {

    public String queryString;
    public String baseURL;
    public int method = Request.Method.GET;

    public DealCampaignsNewService(){
        apiName = "CampaignDealsService";
        // HIGH priority, like the curation campaign and tag services.
        priority = Request.Priority.HIGH;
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
     * Path for deal campaigns request
     *
     * @return deal campaigns request
     */
    @Override
    public String getPathForRequest() {
       // Only appVersion varies: "<appVersion>/deals/campaigns?".
       return pathForRequest = String.format("%1$s/deals/campaigns?",appVersion);
    }

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }

}
