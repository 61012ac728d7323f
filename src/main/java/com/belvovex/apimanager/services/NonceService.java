/*
 * Names the legacy "GetNonce" call, sends it as GET and adds language and country to the trim
 * list. apiName, base URL, query string and body are not set here, so they all come from the
 * legacy base class.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;

public class NonceService extends ServiceBaseClassLegacy {
    public String baseURL;
    public String serviceName;

    public int method = Request.Method.GET;

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getServiceName() {
        return "GetNonce";
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> keysToBeTrimmed = super.keysToBeTrimmed();
        keysToBeTrimmed.add("language");
        keysToBeTrimmed.add("country");
        return keysToBeTrimmed;
    }
}
