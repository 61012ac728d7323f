/*
 * Parses a response map with "data" and "meta" entries into an AuthPortalStatus. The data entry is
 * turned into text and parsed again, so it may be a JSONObject or a JSON string. Its integer
 * "value" becomes the status, or 0 if missing. Meta, when present, supplies status, response and
 * message. Failures are rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

public class AuthPortalStatusResponseNewObject extends BaseResponseObject {

    public AuthPortalStatus authPortalStatus;

    public AuthPortalStatus getAuthPortalStatus() {
        return authPortalStatus;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> responseData, BaseResponseObject baseModel) throws SQException {

        AuthPortalStatusResponseNewObject authPortalStatusResponseObject = new AuthPortalStatusResponseNewObject();
        try{
            Object res = responseData.get("data");
            // A missing data entry makes res null and toString() throws. So data is required here,
            // while meta is optional.
            JSONObject responseObject = new JSONObject(res.toString());
            JSONObject homeDic = (JSONObject) responseData.get("meta");
            if(homeDic != null) {
                authPortalStatusResponseObject.setStatus(homeDic.optString("status"));
                authPortalStatusResponseObject.setResponse(homeDic.optString("response"));
                authPortalStatusResponseObject.setMessage(homeDic.optString("message"));
            }
            AuthPortalStatus authPortalStatus = new AuthPortalStatus();

            authPortalStatus.setAmazonAuthPortalActiveStatus(responseObject.optInt("value"));
            authPortalStatusResponseObject.setAuthPortalStatus(authPortalStatus);

        }catch(Exception e){
            throw new ApiParsingException(e,"Parsing Error in"+ AuthPortalStatusResponseNewObject.class.getCanonicalName());
        }

        return authPortalStatusResponseObject;
    }

    public void setAuthPortalStatus(AuthPortalStatus authPortalStatus) {
        this.authPortalStatus = authPortalStatus;
    }
}
