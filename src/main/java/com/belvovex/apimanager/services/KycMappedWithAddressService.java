/*
 * Describes the high-priority POST that links a KYC document to an address. Both ids are read from
 * a KYCDocumentsMappedWithAddressRequestObject, and both are always put in the body. The two id
 * keys are appended to the inherited trim list.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.KYCDocumentsMappedWithAddressRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class KycMappedWithAddressService extends ServiceBaseClassV1 {

    /**
     * Formatted once at class initialisation. With an appVersion of "v1" it gives
     * "v1/kyc/document/map?".
     */
    public static final String API_PATH = String.format("%1$s/kyc/document/map?", appVersion);
    public String baseURL;
    public int method = Request.Method.POST;


    public KycMappedWithAddressService(){
        apiName = "MapAddressService";
        priority = Request.Priority.HIGH;
    }

    @Override
    public String getBaseURL() {
        this.baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("v1baseURL");
        return this.baseURL;
    }

    @Override
    public int getMethod() {
        return this.method;
    }

    @Override
    public String getPathForRequest() {

        this.pathForRequest = API_PATH;

        return this.pathForRequest;
    }


    @Override
    public ArrayList<String> keysToBeTrimmed() {
        // Keeps the base class's trim keys and adds the two id keys.
        ArrayList<String> trimmedList = super.keysToBeTrimmed();
        trimmedList.add("id_document");
        trimmedList.add("id_address");


        return trimmedList;
    }

    @Override
    public Map<String, String> bodyDataForRequest() {
        // The request object must be a non-null KYCDocumentsMappedWithAddressRequestObject, or the
        // cast or getter calls throw.
        KYCDocumentsMappedWithAddressRequestObject requestObj = (KYCDocumentsMappedWithAddressRequestObject) getServiceDescription().getRequestObject();

        Map<String,String> params = new HashMap<String,String>();

        // Unlike the other KYC services, neither value is null-checked. A null id is stored as a
        // null value, which HashMap allows, so the body always has exactly two keys.
        params.put("id_document",requestObj.getId_document());
        params.put("id_address",requestObj.getId_address());

        return params;
    }

    public String queryString;

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }
}
