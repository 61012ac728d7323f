/*
 * Maps the parsed "meta" and "data" objects of a verification reply onto a new
 * VerifyAddressPhoneResponseObject. Each meta field is copied only when its key is present, and
 * either object may be absent without raising an error. Data contributes only the success flag. A
 * map entry of the wrong type raises ClassCastException, which is rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

public class VerifyAddressPhoneResponseObject extends BaseResponseObject {

    /**
     * Stays false when data is absent.
     */
    public boolean isVerificationSuccess;

    public VerifyAddressPhoneResponseObject() {

    }

    /**
     * optBoolean yields false when "success" is missing or cannot be converted to a boolean.
     */
    private boolean getIsVerificationSuccess(JSONObject jsonObject) throws Exception {
        return jsonObject.optBoolean("success");
    }

    /**
     * The has checks mean setters run only for keys that are present, so absent keys do not
     * overwrite fields with "". A key holding JSON null still passes has.
     */
    private void seMetaValues(VerifyAddressPhoneResponseObject responseObject, JSONObject meta) throws Exception {
        if (meta.has("message"))
            responseObject.setMessage(meta.optString("message"));
        if (meta.has("page"))
            responseObject.setPage(meta.optString("page"));
        if (meta.has("pages"))
            responseObject.setPages(meta.optString("pages"));
        if (meta.has("response"))
            responseObject.setResponse(meta.optString("response"));
        if (meta.has("showing"))
            responseObject.setShowing(meta.optString("showing"));
        if (meta.has("total"))
            responseObject.setTotal(meta.optString("total"));
        if (meta.has("status"))
            responseObject.setStatus(meta.optString("status"));
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> jsonHashMap, BaseResponseObject baseResponseObject) throws SQException {
        VerifyAddressPhoneResponseObject responseObject = new VerifyAddressPhoneResponseObject();
        try {
        	// A null entry passes the cast and is handled by the null checks below, while an entry
        	// of any other type throws ClassCastException here.
        	JSONObject data = (JSONObject) jsonHashMap.get("data");
    		JSONObject meta = (JSONObject) jsonHashMap.get("meta");
    		if (meta != null) {
                seMetaValues(responseObject, meta);
 			}
            if (data != null) {
            	responseObject.setVerificationSuccess(getIsVerificationSuccess(data));
            }

        } catch (Exception e) {
            throw new ApiParsingException(e,
                    "Parsing Error in" + GetSMSVerificationCodeResponseObject.class.getCanonicalName());
        }
        return responseObject;

    }

    public boolean isVerificationSuccess() {
        return isVerificationSuccess;
    }

    public void setVerificationSuccess(boolean isVerificationSuccess) {
        this.isVerificationSuccess = isVerificationSuccess;
    }


}
