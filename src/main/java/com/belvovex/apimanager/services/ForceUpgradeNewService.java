/*
 * Describes a low-priority GET call for an upgrade-version JSON file. The base URL comes from an
 * Android string resource read through the shared manager's context. The path is built from a
 * country value.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.R;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.ForceUpgradeRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

public class ForceUpgradeNewService extends ServiceBaseClassV1 {

    public int method = Request.Method.GET;

    public ForceUpgradeNewService() {
        this.apiName = "ForceUpgrade";
        this.priority = Request.Priority.LOW;
    }


    @Override
    public String getQueryString() {
        return "";
    }


    @Override
    public String getBaseURL() {
        return SqApiManager.getSharedInstance().getContext().getString(R.string.force_upgrade_path);
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getPathForRequest() {
        // Builds a fresh ForceUpgradeRequestObject and does not read the service description, so
        // the country is whatever that object's getter yields. Example: country "ae" gives
        // "/mobile_brands/universal/upgrade/ae/version-a.json". The local name apiName holds only
        // the format and leaves the field unchanged.
        ForceUpgradeRequestObject requestObject = new ForceUpgradeRequestObject();
        String country = requestObject.getCountry();
        String apiName = "/mobile_brands/universal/upgrade/%s/version-a.json";
        return String.format(apiName, country);
    }
}
