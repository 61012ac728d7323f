/*
 * Makes a plain GET whose base URL is the wfhome_path string resource, read through the manager's
 * context. Path and query string are both empty, so the resource string is the only non-empty part
 * of the address.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.R;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

public class WFHomeService extends ServiceBaseClassV1 {
    public int method = Request.Method.GET;

    public WFHomeService() {
        apiName = "WFHomeService";
    }

    @Override
    public String getBaseURL() {
        return SqApiManager.getSharedInstance().getContext().getString(R.string.wfhome_path);
    }

    @Override
    public String getQueryString() {
        return "";
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getPathForRequest() {
        return "";
    }


}
