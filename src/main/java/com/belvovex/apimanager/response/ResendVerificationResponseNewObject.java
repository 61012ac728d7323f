/*
 * Copies status, response and message from the meta object in the response map onto a fresh
 * instance and returns it. When meta is absent those fields stay unset, and a meta value that is
 * not a JSONObject fails the cast and is rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

public class ResendVerificationResponseNewObject extends BaseResponseObject {
    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> responseHashmap, BaseResponseObject requestBaseModel) throws SQException {
        ResendVerificationResponseNewObject responseModel = new ResendVerificationResponseNewObject();
        try {
            JSONObject meta = (JSONObject) responseHashmap.get("meta");
            if (null != meta) {
                responseModel.setStatus(meta.optString("status"));
                responseModel.setResponse(meta.optString("response"));
                responseModel.setMessage(meta.optString("message"));
            }
        } catch (Exception e) {
            throw new ApiParsingException(e, "Parsing Error in" + ResendVerificationResponseNewObject.class.getCanonicalName());
        }
        return responseModel;
    }
}
