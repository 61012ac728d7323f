/*
 * Describes the high-priority POST that adds a KYC document. The body takes up to five string
 * fields from a KYCAddDocumentRequestObject, and all five keys are appended to the base trim list.
 * It shares its path and API name with KycUpdateDocumentService, and the two differ in HTTP method
 * (POST versus PUT). That service also adds "id_document".
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.KYCAddDocumentRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class KycAddDocumentService extends ServiceBaseClassV1 {

    /**
     * Computed once when the class is initialised. It is the same "<appVersion>/kyc/document?"
     * string that KycUpdateDocumentService uses.
     */
    public static final String API_PATH = String.format("%1$s/kyc/document?", appVersion);
    public String baseURL;
    public int method = Request.Method.POST;


    public KycAddDocumentService(){
        // This API name is also used by KycUpdateDocumentService. Priority is raised through the
        // inherited field rather than through a getPriority override.
        apiName = "AddUpdateKYCDocumentService";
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
        // Extends the inherited trim list rather than replacing it, so the base keys are kept
        // alongside the five document keys.
        ArrayList<String> trimmedList = super.keysToBeTrimmed();
        trimmedList.add("id_address");
        trimmedList.add("back_image");
        trimmedList.add("front_image");
        trimmedList.add("holder_name");
        trimmedList.add("national_id");
        return trimmedList;
    }

    @Override
    public Map<String, String> bodyDataForRequest() {
        // The request object must be a non-null KYCAddDocumentRequestObject. A null object makes
        // the first getter throw a NullPointerException.
        KYCAddDocumentRequestObject requestObj = (KYCAddDocumentRequestObject) getServiceDescription().getRequestObject();

        Map<String,String> params = new HashMap<String,String>();

        // Each field is sent only when non-null, so the body holds between zero and five entries.
        // For example, with only the two images set, the body has just "back_image" and
        // "front_image".
        if(requestObj.getId_address() != null){
            params.put("id_address",requestObj.getId_address());
        }
        if(requestObj.getBack_image() != null){
            params.put("back_image",requestObj.getBack_image());
        }
        if(requestObj.getFront_image() != null){
            params.put("front_image",requestObj.getFront_image());
        }
        if(requestObj.getHolder_name() != null){
            params.put("holder_name",requestObj.getHolder_name());
        }
        if(requestObj.getNational_id() != null){
            params.put("national_id",requestObj.getNational_id());
        }

        return params;
    }

    public String queryString;

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }
}
