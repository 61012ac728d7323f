/*
 * Describes a high-priority GET call named GetCampaignService on the versioned API that fetches
 * one curation campaign. Its numeric id comes from the CurationCampaignRequestNewObject on the
 * service description.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.request.CurationCampaignRequestNewObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.HashMap;

public class CurationCampaignNewService extends ServiceBaseClassV1 {

    public int method = Request.Method.GET;
    public String baseURL;
    public String queryString;

    public CurationCampaignNewService() {
        super();
        apiName = "GetCampaignService";
        priority = Request.Priority.HIGH;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getPathForRequest() {
        CurationCampaignRequestNewObject object = (CurationCampaignRequestNewObject) this.getServiceDescription().getRequestObject();
        int campaignId = object.getCampaignId();
        // This path starts with a slash. With appVersion "v1" and campaign id 7 it is
        // "/v1/curation/campaigns/7/?".
        pathForRequest = String.format("/%1$s" + "/curation/campaigns/%2$s/?", appVersion, campaignId);
        return pathForRequest;
    }

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }
}
