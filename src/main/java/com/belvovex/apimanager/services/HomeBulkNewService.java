/*
 * Describes a v1 GET call for a bulk homepage request. The bulk type comes from the request object
 * in the service description and goes into the path. "bulkType" is also added to the trimmed keys.
 * The base URL is read from "v1baseURL".
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.HomeBulkRequestNewObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeBulkNewService extends ServiceBaseClassV1 {


    public int method = Request.Method.GET;
    public String baseURL;

    public HomeBulkNewService(){
        this.apiName="WidgetBulkService";
    }


    @Override
    public String getBaseURL() {
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("v1baseURL");
        return baseURL;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getPathForRequest() {
        // Casts the stored request object; a request of another type throws ClassCastException.
        HomeBulkRequestNewObject bulkObject=(HomeBulkRequestNewObject) this.getServiceDescription().getRequestObject();
        // The format indices are swapped, so appVersion comes first. Example: bulk type "top" and
        // appVersion "v1" give "v1/homepage/bulk/top?".
        pathForRequest=String.format("%2$s/homepage/bulk/%1$s?",bulkObject.getBulkType(),ServiceBaseClassV1.appVersion);
        return pathForRequest;
    }

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> trimmedList = super.keysToBeTrimmed();
        // "bulkType" already supplies the path segment, and it is also listed here among the
        // trimmed keys.
        trimmedList.add("bulkType");
        return trimmedList;
    }
}
