/*
 * Sends two report-abuse requests: one fetches the list of reasons and one submits a report about
 * a product. Both describe their request with URLSerializer and JsonParser and take a ServiceBase
 * from the SqApiManager singleton. Both dispatch through performApiCall with a "noPolicy"
 * identifier and return nothing, so results come back through the handler passed in. getInstance
 * hands out one shared module kept in a volatile static field.
 */
package com.belvovex.businesslayer.module;

import android.content.Context;
import android.text.TextUtils;

import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.params.SQServiceDescription;
import com.belvovex.apimanager.parser.JsonParser;
import com.belvovex.apimanager.request.reportabuse.GetReasonReportAbuseRequestObject;
import com.belvovex.apimanager.request.reportabuse.GetSubmitReportAbuseRequestObject;
import com.belvovex.apimanager.response.reportabuse.GetReasonReportAbuseResponseObject;
import com.belvovex.apimanager.response.reportabuse.GetSubmitReportAbuseResponseObject;
import com.belvovex.apimanager.serializer.URLSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBase;
import com.belvovex.apimanager.services.reportabuse.GetReasonReportAbuseService;
import com.belvovex.apimanager.services.reportabuse.GetSubmitReportAbuseService;
import com.belvovex.businesslayer.cache.RequestIdentifier;

public class ReportAbuseModule extends BaseModule {
    /**
     * Holds the shared module; it is created on first use by getInstance.
     */
    public static volatile ReportAbuseModule reportAbuseModule;

    /**
     * Returns the stored module, creating and storing a new one when the field is still null.
     */
    public static ReportAbuseModule getInstance() {
        if (reportAbuseModule == null) {
            synchronized (ReportAbuseModule.class) {
                reportAbuseModule = new ReportAbuseModule();
            }
        }
        return reportAbuseModule;
    }

    public void getReasonOfAbuse(Object caller, Context context, String reasonId, OnBusinessResponseHandler onBusinessResponseHandler) {

        // Nothing is set on this request object, so it goes out with only its own defaults.
        GetReasonReportAbuseRequestObject getReasonReportAbuseRequestObject = new GetReasonReportAbuseRequestObject();
        SQServiceDescription serviceDescription = getServiceDescription(getReasonReportAbuseRequestObject, GetReasonReportAbuseResponseObject.class, GetReasonReportAbuseService.class, URLSerializer.class, JsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(serviceDescription);
        RequestIdentifier requestIdentifier = getIdentifier(caller, serviceDescription, onBusinessResponseHandler, "noPolicy");
        performApiCall(context, requestIdentifier, serviceBase,this);
    }

    /**
     * productId and reasonId are always set, even when null. Email, detail message and customer id
     * are optional and skipped when null or empty, e.g. an email of "" leaves email_id unset.
     */
    public void getReportSubmit(Object caller, Context context, String productId, String reasonId, String emailId, String detailMessage, String customerId, OnBusinessResponseHandler onBusinessResponseHandler) {

        GetSubmitReportAbuseRequestObject getReportSubmitRequestObject = new GetSubmitReportAbuseRequestObject();
        getReportSubmitRequestObject.setProductId(productId);
        getReportSubmitRequestObject.setReason_id(reasonId);
        if(!TextUtils.isEmpty(emailId)) {
            getReportSubmitRequestObject.setEmail_id(emailId);
        }
        if(!TextUtils.isEmpty(detailMessage)) {
            getReportSubmitRequestObject.setDetail_message(detailMessage);
        }
        if(!TextUtils.isEmpty(customerId)) {
            getReportSubmitRequestObject.setCustomerId(customerId);
        }
            SQServiceDescription serviceDescription = getServiceDescription(getReportSubmitRequestObject, GetSubmitReportAbuseResponseObject.class, GetSubmitReportAbuseService.class, URLSerializer.class, JsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(serviceDescription);
        RequestIdentifier requestIdentifier = getIdentifier(caller, serviceDescription, onBusinessResponseHandler, "noPolicy");
        performApiCall(context, requestIdentifier, serviceBase,this);
    }
}
