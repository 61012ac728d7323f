/*
 * Copies status, response and message from the parsed "meta" object into a new
 * VatPostResponseObject. When "data" is a JSONObject it also reads that object's "success" flag.
 * Any failure, including a missing meta, is rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

public class VatPostResponseObject extends BaseResponseObject {

    /**
     * False unless data is an object whose "success" converts to true; optBoolean gives false for
     * a missing or unconvertible value.
     */
    public boolean isSuccess;

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> jsonHashMap, BaseResponseObject baseResponseObject) throws SQException {
        VatPostResponseObject responseObject = new VatPostResponseObject();
        try {
            JSONObject meta = (JSONObject) jsonHashMap.get("meta");
            responseObject.setStatus(meta.optString("status"));
            responseObject.setResponse(meta.optString("response"));
            responseObject.setErrorDetails(meta.optString("message"));
            Object data = jsonHashMap.get("data");
            if (data instanceof JSONObject) {
                JSONObject dataObject = (JSONObject) data;
                responseObject.setSuccess(dataObject.optBoolean("success"));

            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new ApiParsingException(e,
                    "Parsing Error in" + NewAllCategoryResponseObject.class.getCanonicalName());
        }
        // The result is a new object, and the receiver is left unchanged.
        return responseObject;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }


}
