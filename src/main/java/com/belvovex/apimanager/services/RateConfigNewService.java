/*
 * Describes a low-priority GET for one fixed system config entry. The path is held in a static
 * constant, and getCallOnNetworkType returns the fixed value -3.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.HashMap;

public class RateConfigNewService extends ServiceBaseClassV1 {
    /**
     * Formatted once at class load, using the appVersion value at that moment.
     */
    public static final String API_PATH =  String.format("%1$s/configs/system/MOBILE_RATE_YOUR_EXPERIENCE_POPUP_PAGES?", appVersion);
    public String baseURL;
    public String queryString;
    public int method = Request.Method.GET;

    public RateConfigNewService() {
        apiName = "RatePopupPageService";
        priority = Request.Priority.LOW;
    }

    @Override
    public byte getCallOnNetworkType() {
        return -3;
    }

    @Override
    public int getMethod() {
        return method;
    }


    @Override
    public String getPathForRequest() {
        return API_PATH;
    }

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }

}
