/*
 * Service base for V1 requests. The base URL comes from the manager's v1baseURL constant and the
 * path is "<appVersion>/products?", so the query stored by setQueryString follows the "?"
 * directly.
 */
package com.belvovex.apimanager.serviceclass;

import com.belvovex.apimanager.manager.SqApiManager;

import java.util.HashMap;

public class ServiceBaseClassV1 extends ServiceBase {
    /**
     * Static, so changing it changes the path for every instance.
     */
    public static String appVersion = "v2";
    public String queryString;
    public String baseURL;

    public ServiceBaseClassV1() {
        isCIdentify = false;
    }

    /**
     * Returns a new instance on each call rather than a shared one.
     */
    public static ServiceBaseClassV1 getInstance() {

        return new ServiceBaseClassV1();
    }

    public HashMap<String, String> appSettingDict() {


        return null;
    }

    public String getBaseURL() {
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("v1baseURL");
        return baseURL;
    }

    public String getPathForRequest() {
        String directoryPath = String.format("%1$s/products?", appVersion);
        pathForRequest = directoryPath;
        return pathForRequest;
    }


    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }


    public String getQueryString() {

        return queryString;
    }

}
