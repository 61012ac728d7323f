/*
 * Builds the GET path for the offers of one curation parent, given by a parent type string and an
 * int id read from the request object of the service description. apiName is fixed in the
 * constructor.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.request.CurationCampaignOffersRequestNewObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

public class CurationOffersNewService extends ServiceBaseClassV1 {

    public String queryString;
    public String baseURL;
    public int method = Request.Method.GET;

    public CurationOffersNewService(){
        apiName = "GetCampaignOffersService";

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
     * Path for curation offers request
     *
     * @return curation offers request
     */
    @Override
    public String getPathForRequest() {
        CurationCampaignOffersRequestNewObject curationCollectionsRequestNewObject = (CurationCampaignOffersRequestNewObject) getServiceDescription().getRequestObject();
        int id = curationCollectionsRequestNewObject.getId();
        String offerParentType = curationCollectionsRequestNewObject.getOfferParentType();
        // This path starts with a slash before appVersion: v1, parent type campaigns and id 5 give
        // /v1/curation/campaigns/5/offers/?. The int id is never null, but a null parent type is
        // formatted as null.
        return pathForRequest =  String.format("/%1$s/curation/%2$s/%3$s/offers/?",appVersion, offerParentType,id);

    }

}
