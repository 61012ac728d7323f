/*
 * Reads the already parsed "meta" and "data" JSONObjects from the response map into a new
 * ForceResetPasswordResponseObject. The meta status decides what is read: any status other than
 * 200 stores the meta message, and 200 stores the integer "success" from data. Failures are
 * printed and rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

public class ForceResetPasswordResponseObject extends BaseResponseObject {

    /**
     * Defaults to 0 and stays 0 on any non-200 status.
     */
    public int success;
    public int responseStatus;

    public int getResponseStatus() {
        return responseStatus;
    }

    public int getSuccess() {
        return success;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> response, BaseResponseObject baseResponseModel) throws SQException {
        ForceResetPasswordResponseObject responseObject = new ForceResetPasswordResponseObject();
        try {
            // Both entries must already be JSONObjects. A null meta throws NullPointerException on
            // the next line, and a null data throws only when the status is 200.
            JSONObject jsonObjectMeta = (JSONObject) response.get("meta");
            JSONObject jsonObjectData = (JSONObject) response.get("data");

            // optInt gives 0 for a missing status, which is not 200, so the message branch runs.
            responseObject.setResponseStatus(jsonObjectMeta.optInt("status"));
            // For example, a status of 401 sets only the message and leaves success at 0. Only
            // exactly 200 reads data.
            if (responseObject.getResponseStatus() != 200) {
                String message = (String) jsonObjectMeta.opt("message");
                responseObject.setMessage(message);
            } else {
                // getInt is strict: a missing or non-numeric "success" throws JSONException, so a
                // 200 response without it fails the parse.
                int success = jsonObjectData.getInt("success");
                responseObject.setSuccess(success);
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw new ApiParsingException(e, "Parsing Error in" + ForceResetPasswordResponseObject.class.getCanonicalName());
        }
        return responseObject;
    }

    public void setResponseStatus(int responseStatus) {
        this.responseStatus = responseStatus;
    }

    public void setSuccess(int success) {
        this.success = success;
    }


}
