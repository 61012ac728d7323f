/*
 * Turns the raw string held under the "response" key into a new
 * CustomerVerificationCheckResponseObject with either error details or a status title and message.
 * It reads the error count from the "@nodes" → "request"[0] → "@nodes" → "errors"[0] block, and
 * that count decides whether the error nodes or the top-level "result" block are read. Any
 * exception raised while walking these nodes is rethrown as ApiParsingException, including a
 * NullPointerException from an absent node. The baseResponseModel argument is never read.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

public class CustomerVerificationCheckResponseObject extends BaseResponseObject {

    /**
     * Filled only in the no-error branch, from the "status" and "status_message" nodes; they stay
     * null when errors are reported.
     */
    public String statusTitle, statusMessage;

    public CustomerVerificationCheckResponseObject() {
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> response, BaseResponseObject baseResponseModel) throws SQException {
        // A fresh instance is filled and returned, so the receiver itself is left untouched.
        CustomerVerificationCheckResponseObject responseObject = new CustomerVerificationCheckResponseObject();
        try {
            // The cast fails with ClassCastException if the entry is not a String; that is caught
            // below and reported as a parsing error.
            String output = (String) response.get("response");
            JSONObject jsonResponse = new JSONObject(output);
            // Each optJSONObject/optJSONArray returns null for a missing key, so an absent
            // "@nodes" or "request" turns into a NullPointerException on the next call.
            JSONObject responseModel = jsonResponse.optJSONObject("@nodes")
                    .optJSONArray("request")
                    .optJSONObject(0).optJSONObject("@nodes");
            //getting error from response
            JSONObject jsonError = responseModel.optJSONArray("errors").optJSONObject(0);
            // optInt yields 0 when "count" is missing, so a block without a count is treated as
            // success.
            responseObject.setError(jsonError.optJSONObject("@attributes").optInt("count"));

            // Only a count of 1 or more counts as an error; 0 reads the result
            // block.
            if (responseObject.getError() >= 1) {
                // The cast to String means a non-string "@value" raises ClassCastException, which
                // surfaces as ApiParsingException.
                responseObject.setErrorType((String) jsonError.optJSONObject("@nodes").optJSONArray("error").optJSONObject(0).opt("@value"));
                responseObject.setErrorDetails((String) jsonError.optJSONObject("@nodes").optJSONArray("error_details").optJSONObject(0).opt("@value"));
            } else {
                // The result is read from the top-level "@nodes", not from the request node used
                // for errors.
                JSONObject jsonResult = jsonResponse.optJSONObject("@nodes")
                        .optJSONArray("result")
                        .optJSONObject(0).optJSONObject("@nodes");
                // optString returns an empty string when "@value" is absent, so a present but
                // empty status node gives "" rather than null.
                responseObject.setStatusTitle(jsonResult.optJSONArray("status").optJSONObject(0).optString("@value"));
                responseObject.setStatusMessage(jsonResult.optJSONArray("status_message").optJSONObject(0).optString("@value"));
            }
            responseObject.toString();
        } catch (Exception e) {
            throw new ApiParsingException(e, "" +
                    "Parsing Error in" + CustomerVerificationCheckResponseObject.class.getCanonicalName());
        }
        return responseObject;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getStatusTitle() {
        return statusTitle;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public void setStatusTitle(String statusTitle) {
        this.statusTitle = statusTitle;
    }
}
