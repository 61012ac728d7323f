/*
 * Builds the GET path for the tags of one curation parent, given by a tag parent type and an int
 * id read from the request object; requests from this service carry high priority.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.request.CurationCampaignTagsRequestNewObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

public class CurationTagsNewService extends ServiceBaseClassV1 {

    public String queryString;
    public String baseURL;
    public int method = Request.Method.GET;

    public CurationTagsNewService(){
        apiName = "GetTagsService";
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
     * Path for curation tags request
     *
     * @return curation tags request
     */
    @Override
    public String getPathForRequest() {
        CurationCampaignTagsRequestNewObject curationCollectionsRequestNewObject = (CurationCampaignTagsRequestNewObject) getServiceDescription().getRequestObject();
        int id = curationCollectionsRequestNewObject.getId();
        // Arguments are passed as type, id, appVersion, but the explicit indexes put appVersion
        // first: type collections, id 3 and appVersion v1 give /v1/curation/collections/3/tags/?.
        pathForRequest =  String.format("/%3$s/curation/%1$s/%2$s/tags/?",curationCollectionsRequestNewObject.getTagParentType(),id, ServiceBaseClassV1.appVersion);
        return pathForRequest;
    }

}
