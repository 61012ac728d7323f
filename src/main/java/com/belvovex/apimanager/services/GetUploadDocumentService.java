/*
 * Describes a legacy GET call named "GetUploadRequiredDocumentFields". It adds "country" to the
 * keys the base class trims, and leaves the base URL, query string and body to the legacy base
 * class.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;

public class GetUploadDocumentService extends ServiceBaseClassLegacy {
    public int method = Request.Method.GET;
    public String serviceName;


    public GetUploadDocumentService() {
        this.apiName = "GetUploadRequiredDocumentFields";
    }



    @Override
    public ArrayList<String> keysToBeTrimmed() {
        // Extends the inherited list rather than replacing it.
        ArrayList<String> trimmedList = super.keysToBeTrimmed();
        trimmedList.add("country");
        return trimmedList;
    }

    @Override
    public int getMethod() {
        return method;
    }
    @Override
    public String getServiceName() {
        return "GetUploadRequiredDocumentFields";
    }
}
