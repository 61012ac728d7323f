/*
 * Parses a logout reply, held as a JSON string under "response", into a new LogoutResponseObject.
 * It reads the same markup-style tree as the login reply. The error count under request/errors
 * decides the branch: either the error type and details are copied, or is_loggedout and message
 * are read from the result node. The count is stored after either branch, and any exception is
 * rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * LogoutResponseObject
 */
public class LogoutResponseObject extends BaseResponseObject {

    public String is_loggedout;
    public String loggedOutMessage;

    /**
     * LogoutResponseObject
     */
    public LogoutResponseObject() {

    }

    /**
     * getIs_loggedOut
     */
    public String getIs_loggedout() {
        return is_loggedout;
    }

    /**
     * getLoggedOutMessage
     */
    public String getLoggedOutMessage() {
        return loggedOutMessage;
    }

    /**
     * Parsing Response
     *
     * @param mdata
     * @throws SQException
     */
    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> mdata, BaseResponseObject mhandyResponseObject) throws SQException {
        LogoutResponseObject logoutResponseObject = new LogoutResponseObject();
        try {
            String response = (String) mdata.get("response");
            JSONObject rootObject = new JSONObject(response);
            JSONObject errorsEntry = (rootObject.optJSONObject("@nodes").optJSONArray("request").optJSONObject(0)).optJSONObject("@nodes").optJSONArray("errors").optJSONObject(0);
            int count = errorsEntry.optJSONObject("@attributes").optInt("count");
            // Only a count of 1 or more takes the error branch. The error flag itself is stored
            // after either branch.
            if (count >= 1) {
                //error parsing
                JSONObject mobjectError = errorsEntry.optJSONObject("@nodes").optJSONArray("error").optJSONObject(0);
                logoutResponseObject.setErrorType((String) mobjectError.opt("@value"));
                JSONObject mobjectErrorDetails = errorsEntry.optJSONObject("@nodes").optJSONArray("error_details").optJSONObject(0);
                logoutResponseObject.setErrorDetails((String) mobjectErrorDetails.opt("@value"));
            } else {
                //result parsing
                JSONObject resultNode = ((rootObject.optJSONObject("@nodes").optJSONArray("result").optJSONObject(0)).optJSONObject("@nodes"));
                String is_loggedout = resultNode.optJSONArray("is_loggedout").optJSONObject(0).optString("@value");
                logoutResponseObject.setIs_loggedout(is_loggedout);
                String message = resultNode.optJSONArray("message").optJSONObject(0).optString("@value");
                logoutResponseObject.setLoggedOutMessage(message);
            }
            // Re-reads the same count, so an error reply ends with a count of 1 or more and a
            // result reply with 0.
            logoutResponseObject.setError(errorsEntry.optJSONObject("@attributes").optInt("count"));
            logoutResponseObject.toString();
            return logoutResponseObject;
        } catch (Exception e) {
            e.printStackTrace();
            throw new ApiParsingException(e, "Parsing Error in" + LogoutResponseObject.class.getCanonicalName());
        }
    }

    /**
     * setIs_loggedout
     *
     * @param is_loggedout
     */
    public void setIs_loggedout(String is_loggedout) {
        this.is_loggedout = is_loggedout;
    }

    /**
     * setLoggedOutMessage
     *
     * @param loggedOutMessage
     */
    public void setLoggedOutMessage(String loggedOutMessage) {
        this.loggedOutMessage = loggedOutMessage;
    }
}
