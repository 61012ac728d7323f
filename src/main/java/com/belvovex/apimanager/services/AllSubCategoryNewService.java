/*
 * Fetches subcategories with a v1 GET to the same "<appVersion>/products/categories?" path and
 * host as the full category list. It differs from that call only in its apiName,
 * "ProductSubCategories". Platform and signature are trimmed, and appSettingDict returns null.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;

public class AllSubCategoryNewService extends ServiceBaseClassV1 {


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
        pathForRequest = String.format("%1$s/products/categories?", appVersion);
        return pathForRequest;
    }

    public AllSubCategoryNewService() {
        super();
        apiName = "ProductSubCategories";
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        // Starts from the inherited list, so keys the base class trims still apply.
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
