/*
 * Builds the GET path for curation campaigns from the request object held by the service
 * description, choosing either campaigns of a curation type or campaigns of one collection.
 * getPathForRequest sets both apiName and the inherited pathForRequest before returning the path,
 * so apiName reflects the branch taken only once the path has been built. keysToBeTrimmed extends
 * the inherited list with one key, and appSettingDict returns null.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.request.CurationCampaignsRequestNewObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;

public class CurationCampaignsNewService extends ServiceBaseClassV1 {

    public String queryString;
    public String baseURL;
    public int method = Request.Method.GET;
    /**
     * Prefix for campaigns of a curation type, formatted once at class load from the inherited
     * static appVersion.
     */
    public static final String MAIN_CAMPAIGNS_URL = String.format("%1$s/curation/", appVersion);
    public static final String COLLECTION_CAMPAIGNS_URL = String.format("%1$s/curation/collections/", appVersion);
    /**
     * Shared suffix, filled with either the curation type or the collection id; the trailing ?
     * lets a query string follow.
     */
    public static final String CAMPAIGN_SUFFIX = "%1$s/campaigns/?";

    public CurationCampaignsNewService(){
        apiName = "CurationCampaignsNewService";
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
     * Path for curation campaigns request, by curation type or by collection
     *
     * @return curation campaigns request
     */
    @Override
    public String getPathForRequest() {
        CurationCampaignsRequestNewObject curationCampaignsRequestNewObject = (CurationCampaignsRequestNewObject) getServiceDescription().getRequestObject();
        // A null collection id selects the curation-type URL: appVersion v1 and type deals give
        // v1/curation/deals/campaigns/?, while collection id 7 gives
        // v1/curation/collections/7/campaigns/?.
        if(curationCampaignsRequestNewObject.getCollectionId() == null){
            apiName = "GetDealsCampaignsService";
            pathForRequest = MAIN_CAMPAIGNS_URL + String.format(CAMPAIGN_SUFFIX,curationCampaignsRequestNewObject.getCurationType());
        }else {
            apiName = "GetCollectionCampaignsService";
            pathForRequest =  COLLECTION_CAMPAIGNS_URL + String.format(CAMPAIGN_SUFFIX, curationCampaignsRequestNewObject.getCollectionId());
        }
        return pathForRequest;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> list = super.keysToBeTrimmed();
        list.add("source");
        return list;
    }

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }

}
