/*
 * Copies "status", "response" and "message" from the already parsed "meta" JSONObject in the
 * response map into the inherited fields of a new instance. A missing meta entry leaves all three
 * unset, while a non-JSONObject meta fails with ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

public class EmailVerificationResponseNewObject extends BaseResponseObject {

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> response, BaseResponseObject baseResponseModel) throws SQException {
        EmailVerificationResponseNewObject emailVerificationResponseNewObject = new EmailVerificationResponseNewObject();

        try {
            // The cast expects an already parsed JSONObject. Any other type throws
            // ClassCastException, which is wrapped below.
            JSONObject jsonObjectData = (JSONObject) response.get("meta");
            if (jsonObjectData != null)
            {
                // optString turns absent keys into "", so whenever meta is present all three
                // fields become non-null strings.
                emailVerificationResponseNewObject.setStatus(jsonObjectData.optString("status"));
                emailVerificationResponseNewObject.setResponse(jsonObjectData.optString("response"));
                emailVerificationResponseNewObject.setMessage(jsonObjectData.optString("message"));
            }
        } catch (Exception e) {
            throw new ApiParsingException(e, "Parsing Error in" + EmailVerificationResponseNewObject.class.getCanonicalName());
        }
        return emailVerificationResponseNewObject;
    }
}
