/*
 * Loads the product category list with a v1 GET to "<appVersion>/products/categories?" on the
 * "v1baseURL" host. Platform and signature are added to the inherited trimmed keys. appSettingDict
 * returns null instead of a settings map.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;

public class AllCategoryNewService extends ServiceBaseClassV1 {


    public int method = Request.Method.GET;
    public String baseURL;
    public String queryString;

    public String getBaseURL() {
        baseURL =  SqApiManager.getSharedInstance()
                .getValueFromConstantDict("v1baseURL");
        return baseURL;
    }

    public int getMethod() {
        return method;
    }

    @Override
    public String getPathForRequest() {
        // The path is stored in the inherited pathForRequest before being returned, so the field
        // matches the most recently computed path.
        pathForRequest = String.format("%1$s/products/categories?", appVersion);
        return pathForRequest;
    }



    public AllCategoryNewService()
    {
        super();
        apiName="GetCategoriesService";
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> keys = super.keysToBeTrimmed();
        keys.add("platform");
        keys.add("signature");
        return keys;
    }

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }
}
