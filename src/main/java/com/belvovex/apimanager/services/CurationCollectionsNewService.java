/*
 * Builds the GET path that lists the collections of one curation type, read from the request
 * object attached to the service description. The path joins a prefix formatted at class load with
 * a suffix holding the type, and is stored in the inherited pathForRequest before being returned.
 * keysToBeTrimmed adds one key to the inherited list, and appSettingDict returns null.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.request.BaseCurationRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;

public class CurationCollectionsNewService extends ServiceBaseClassV1 {

    public String queryString;
    public String baseURL;
    public int method = Request.Method.GET;
    public static final String COLLECTION_PATH_URL = String.format("%1$s/curation/", appVersion);
    /**
     * Filled with the curation type, so type deals with appVersion v1 gives
     * v1/curation/deals/collections?, with no slash before the ?.
     */
    public static final String COLLECTION_SUFFIX = "%1$s/collections?";


    public CurationCollectionsNewService(){
        apiName = "GetCollectionsService";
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
     * Path for collection request
     *
     * @return collection request
     */
    @Override
    public String getPathForRequest() {
        BaseCurationRequestObject baseCurationRequestObject = (BaseCurationRequestObject) getServiceDescription().getRequestObject();
        String curationType = baseCurationRequestObject.getCurationType();
        pathForRequest = COLLECTION_PATH_URL + String.format(COLLECTION_SUFFIX,curationType);
        return pathForRequest;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> list = super.keysToBeTrimmed();
        // Appends to the keys the base class already trims rather than replacing them.
        list.add("collectionsSource");
        return list;
    }

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }


}
