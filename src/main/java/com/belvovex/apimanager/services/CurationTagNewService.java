package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.request.CurationTagRequestNewObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

public class CurationTagNewService extends ServiceBaseClassV1 {

    public String queryString;
    public String baseURL;
    public int method = Request.Method.GET;

    public CurationTagNewService(){
        // Same apiName string as CurationTagsNewService.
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
        CurationTagRequestNewObject curationCollectionsRequestNewObject = (CurationTagRequestNewObject) getServiceDescription().getRequestObject();
        int id = curationCollectionsRequestNewObject.getId();
        // The id is an int, so it is never null. Id 7 gives "/<appVersion>/curation/tags/7/?", and
        // 0 gives "/<appVersion>/curation/tags/0/?".
        pathForRequest =  String.format("/%1$s/curation/tags/%2$s/?",appVersion,id);
        return pathForRequest;
    }

}
