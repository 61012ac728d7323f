/*
 * Describes a GET call named GetCategoriesService on the versioned API's base URL, without setting
 * a priority of its own. The path depends only on appVersion, and platform and signature are
 * appended to the inherited trim list.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoriesWithFeatureBrandNewService extends ServiceBaseClassV1 {

    public int method = Request.Method.GET;
    public String baseURL;
    public String queryString;

    public CategoriesWithFeatureBrandNewService() {
        super();
        apiName = "GetCategoriesService";
    }

    @Override
    public String getBaseURL() {
        // Read from the shared constant dictionary on every call.
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("v1baseURL");
        return baseURL;
    }

    @Override
    public int getMethod() {

        return method;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> listOfKeys = super.keysToBeTrimmed();
        listOfKeys.add("platform");
        listOfKeys.add("signature");
        return listOfKeys;
    }

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }

    @Override
    public String getPathForRequest() {
        // For example, appVersion "v1" gives "v1/products/categories?".
        pathForRequest = String.format("%1$s"+"/products/categories?", appVersion);
        return pathForRequest;
    }
}
