/*
 * Posts a tracking record for a campaign URL to the track/urls path under the app version. The
 * body is built by hand from just two request fields, url_param and ga_build, and the same two
 * names are added to the trimmed keys.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.request.UrlTrackRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UrlTrackNewService extends ServiceBaseClassV1 {

    public int method = Request.Method.POST;

    public UrlTrackNewService() {
        apiName = "GACampaignURLTracking";
    }


    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getPathForRequest() {
        pathForRequest = String.format("%1$s/track/urls?", appVersion);
        return pathForRequest;
    }

    @Override
    public Map<String, String> bodyDataForRequest() {
        UrlTrackRequestObject requestObject = (UrlTrackRequestObject) getServiceDescription().getRequestObject();
        // A new map rather than the request object's own map, so no other request field reaches
        // the body.
        Map<String, String> dictionary = new HashMap<>();
        dictionary.put("url_param", requestObject.getUrlParam());
        dictionary.put("ga_build", requestObject.getGaBuild());
        return dictionary;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> list = super.keysToBeTrimmed();
        list.add("url_param");
        list.add("ga_build");

        return list;
    }

}
