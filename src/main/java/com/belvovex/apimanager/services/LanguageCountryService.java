/*
 * Describes the low-priority GET that fetches a static WelcomeConfig JSON file. The host is read
 * from an Android string resource through the manager's context rather than from the constant
 * dictionary. The query string is fixed as empty, and the network type is overridden with a fixed
 * value.
 */
package com.belvovex.apimanager.services;

import android.content.Context;

import com.android.volley.Request;
import com.belvovex.apimanager.R;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

public class LanguageCountryService extends ServiceBaseClassV1 {

    public int method = Request.Method.GET;


    public LanguageCountryService(){
        apiName = "WelcomeConfig";
        priority = Request.Priority.LOW;
    }

    @Override
    public String getBaseURL() {
        // The shared manager must already hold a non-null Context. Otherwise getString throws a
        // NullPointerException.
        Context context = SqApiManager.getSharedInstance().getContext();
        return context.getString(R.string.laguage_country_path);
    }

    @Override
    public int getMethod() {
        return this.method;
    }

    @Override
    public byte getCallOnNetworkType() {
        // Returns the fixed value -3 in place of the base class's network-type value.
        return -3;
    }

    @Override
    public String getPathForRequest() {
        // The path is a fixed absolute file path and does not depend on appVersion, so it is the
        // same for every app version.
        return "/mobile_brands/universal/WelcomeConfig.json";
    }

    @Override
    public String getQueryString() {
        // Always empty, so no query parameters are added to this request.
        return "";
    }
 }
