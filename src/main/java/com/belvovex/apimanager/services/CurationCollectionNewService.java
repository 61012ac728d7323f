/*
 * Builds the GET path for a single curation collection from the collection id in the request
 * object attached to the service description. apiName is fixed in the constructor, and
 * appSettingDict returns null.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.request.CurationCollectionRequestNewObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.HashMap;

public class CurationCollectionNewService extends ServiceBaseClassV1 {

    public String queryString;
    public String baseURL;
    public int method = Request.Method.GET;

    public CurationCollectionNewService(){
        apiName = "GetCollectionService";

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
     * Path for curation collection request
     *
     * @return curation collection request
     */
    @Override
    public String getPathForRequest() {
        CurationCollectionRequestNewObject curationCollectionRequestNewObject = (CurationCollectionRequestNewObject) getServiceDescription().getRequestObject();
        // Assigns the inherited pathForRequest and returns it in one step; appVersion v1 and
        // collection id 12 yield v1/curation/collections/12/?, and a null id is formatted as the
        // text null.
        return pathForRequest = String.format("%1$s/curation/collections/%2$s/?",appVersion,curationCollectionRequestNewObject.getCollectionId());
    }

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }




}
