/*
 * Describes a high-priority POST call on the versioned API that submits a cancellation ticket. The
 * body comes from the CancellationTicketRequestObject on the service description, which converts
 * itself to a map. The path depends only on appVersion, and the query string is forced empty, so
 * all ticket data travels in the body.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.CancellationTicketRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.Map;

public class CancellationTicketNewService extends ServiceBaseClassV1 {

    public int method = Request.Method.POST;
    public String baseURL;
    public String queryString;

    public CancellationTicketNewService() {
        super();
        apiName = "CancellationTicketService";
        priority = Request.Priority.HIGH;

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
    public Map<String, String> bodyDataForRequest() {
        CancellationTicketRequestObject object = (CancellationTicketRequestObject) this.getServiceDescription().getRequestObject();
        Map<String, String> mapOfValues = null;
        // When no request object has been set, the method returns null rather than an empty map.
        if (object != null) {
            mapOfValues = object.getDictFromRequest(object);
        }
        return mapOfValues;
    }

    @Override
    public String getPathForRequest() {
        pathForRequest = String.format("%1$s" + "/cancellation/ticket?", appVersion);
        return pathForRequest;
    }

    @Override
    public String getQueryString() {
        return "";
    }
}
