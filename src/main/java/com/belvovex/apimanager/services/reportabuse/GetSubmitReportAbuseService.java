/*
 * Describes the PUT request that submits an abuse report on one product. getPathForRequest,
 * keysToBeTrimmed and bodyDataForRequest all read the same GetSubmitReportAbuseRequestObject from
 * the service description, so that object has to be set before any of them runs. The product id
 * goes into the path, the object's dictionary becomes the body, and the query string is always
 * empty.
 */
package com.belvovex.apimanager.services.reportabuse;

import android.text.TextUtils;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.reportabuse.GetSubmitReportAbuseRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Class for submitting a report which needs to made with PUT request with service name:
 * </br>ReportAbuseService<br/>
 */

public class GetSubmitReportAbuseService extends ServiceBaseClassV1 {

    public String baseURL, queryString;
    public int method = Request.Method.PUT;

    /**
     * Instantiates a new Get submit report abuse service.
     */
    public GetSubmitReportAbuseService() {
        this.apiName = "ReportAbuseService";
        this.priority = Request.Priority.HIGH;
        // Of the services in this package, only this one sets the inherited isCIdentify flag.
        this.isCIdentify = true;
    }

    @Override
    public String getQueryString() {
        return "";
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
        // The cast throws ClassCastException if the description holds another request type. A null
        // request object fails at getProductId. With product id "123" and appVersion "v1", the
        // path is "/v1/products/123/report?".
        GetSubmitReportAbuseRequestObject reportAbuseRequestObject = (GetSubmitReportAbuseRequestObject)getServiceDescription().getRequestObject();
        String productId = reportAbuseRequestObject.getProductId();
        pathForRequest = String.format("/%1$s/products/%2$s/report?",appVersion,productId);
        return pathForRequest;
    }

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> arrayList = super.keysToBeTrimmed();
        arrayList.add("productId");
        GetSubmitReportAbuseRequestObject reportAbuseRequestObject = (GetSubmitReportAbuseRequestObject)getServiceDescription().getRequestObject();
        // customer_id joins the trim list only when getCustomerId() is null or empty, because
        // TextUtils.isEmpty treats both cases alike.
        if(TextUtils.isEmpty(reportAbuseRequestObject.getCustomerId()))
            arrayList.add("customer_id");
        return arrayList;
    }

    @Override
    public Map<String, String> bodyDataForRequest() {
        GetSubmitReportAbuseRequestObject reportAbuseRequestObject = (GetSubmitReportAbuseRequestObject)getServiceDescription().getRequestObject();
        // Returns null when no request object is set, whereas getPathForRequest and
        // keysToBeTrimmed dereference it without a check.
        return (reportAbuseRequestObject ==null ) ? null : reportAbuseRequestObject.getDictFromRequest(reportAbuseRequestObject);
    }

}
