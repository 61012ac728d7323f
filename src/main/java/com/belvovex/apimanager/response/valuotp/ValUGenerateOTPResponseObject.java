/*
 * Builds a fresh response from the "meta" JSON object in the parsed map. It copies "status",
 * "response" and "message", with the message stored as error details. The `baseObject` argument is
 * not used.
 */
package com.belvovex.apimanager.response.valuotp;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

public class ValUGenerateOTPResponseObject extends BaseResponseObject {

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> map, BaseResponseObject baseObject)
            throws SQException {
        BaseResponseObject baseResponseObject = new ValUGenerateOTPResponseObject();
        // A missing or non-object "meta" throws inside the try block. The exception is swallowed,
        // and an object with its fields unset is returned instead.
        try{
            JSONObject jsonObjectMeta = (JSONObject) map.get("meta");
            baseResponseObject.setStatus(jsonObjectMeta.optString("status"));
            baseResponseObject.setResponse(jsonObjectMeta.optString("response"));
            baseResponseObject.setErrorDetails(jsonObjectMeta.optString("message"));
        }catch(Exception e){
            // a malformed response leaves the fields unset
        }
        return baseResponseObject;
    }
}
