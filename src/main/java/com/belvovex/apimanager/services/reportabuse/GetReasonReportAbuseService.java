/*
 * Describes the GET request that fetches the list of report-abuse reasons. The base URL comes from
 * the shared manager's constants, and the path holds only the inherited appVersion. productId is
 * added to the keys the base class trims.
 */
package com.belvovex.apimanager.services.reportabuse;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Class for get which needs to made with GET request with service name:
 * </br>GetRReasonsService<br/>
 */

public class GetReasonReportAbuseService extends ServiceBaseClassV1 {

    public String baseURL, queryString;
    public int method = Request.Method.GET;

    /**
     * Instantiates a new Report abuse service.
     */
    public GetReasonReportAbuseService() {
        this.apiName = "GetRReasonsService";
        this.priority = Request.Priority.HIGH;
    }

    @Override
    public String getBaseURL() {
        baseURL =  SqApiManager.getSharedInstance().getValueFromConstantDict("v1baseURL");
        return baseURL;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getPathForRequest() {
        // The path carries no product id; with appVersion "v1" it is
        // "/v1/products/report_reasons?".
        pathForRequest = String.format("/%1$s/products/report_reasons?",appVersion);
        return pathForRequest;
    }

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> arrayList = super.keysToBeTrimmed();
        // Extends the list returned by the base class, so its keys stay in the list and productId
        // is added to them.
        arrayList.add("productId");
        return arrayList;
    }
}
