package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.HashMap;

public class CurrenciesNewService extends ServiceBaseClassV1 {

    public String queryString;
    public String baseURL;
    public int method = Request.Method.GET;

    public CurrenciesNewService(){
        apiName = "RateExchangeService";
        // Queued at low priority, below the curation services that ask for HIGH.
        priority = Request.Priority.LOW;
    }

    //========================================================//
    //  Service Abstract Method
    //========================================================//

    /**
     * Returns the current base url
     *
     * @return base url
     */
    @Override
    public String getBaseURL() {
        // Read from the shared constant dictionary on every call, so a changed "v1baseURL" applies
        // to the next request. The field only holds the last lookup.
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("v1baseURL");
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

    /**
     * Path for currencies request
     *
     * @return currencies request
     */
    @Override
    public String getPathForRequest() {
       // Takes no request object: "<appVersion>/configs/currencies?".
       return pathForRequest =  String.format("%1$s/configs/currencies?",appVersion);

    }

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }


}
