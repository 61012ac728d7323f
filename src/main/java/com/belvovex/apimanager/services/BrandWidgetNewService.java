/*
 * Fetches a brand store's widgets in bulk with a v1 GET whose path embeds the brand name. The name
 * comes from the BrandWidgetRequestObject in the service description. This call shares apiName
 * "StoreService" with the brand list call and returns null from appSettingDict.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.BrandWidgetRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.HashMap;

public class BrandWidgetNewService extends ServiceBaseClassV1 {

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

        BrandWidgetRequestObject requestObject = (BrandWidgetRequestObject) getServiceDescription().getRequestObject();
        String brandName = requestObject.getBrandName();
        // Example: appVersion "v1" and brand "acme" give "/v1/stores/acme/widgets/bulk?". A null
        // brand name is formatted as the text "null".
        pathForRequest = String.format("/%1$s/stores/%2$s/widgets/bulk?", appVersion, brandName);
        return pathForRequest;
    }

    public BrandWidgetNewService() {
        super();
        apiName = "StoreService";
    }

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }
}
