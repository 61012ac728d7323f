/*
 * Parses a review-submission reply whose JSON nests every level under "@nodes" keys and wraps each
 * scalar in a single-element array of {"@value": ...}. getResponseModel walks from the top-level
 * nodes to the first request's first errors block and records the error count. It then reads
 * either the error type and details or the success flag and message from the first result. Any
 * exception along the way, including one from a missing level, is caught: the trace is printed and
 * the error flag is set to 1 on a new object.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * SubmitReviewResponseObject class is the parsed Object of the SubmitReview API.
 */
public class SubmitReviewResponseObject extends BaseResponseObject {

    /**
     * Holds the result's "success" value; stays 0 when the reply has none or reports errors.
     */
    public int success;
    public String message;


    @Override
    public String getMessage() {
        return message;
    }

    /* Places the response into the base response Object
     * returns abstract object of base response type.
     */
    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> response_data, BaseResponseObject responseObject) {

        String responseString;
        // A new object is filled and returned; the receiver and the passed-in responseObject are
        // left untouched.
        SubmitReviewResponseObject responseObj = new SubmitReviewResponseObject();
        try {
            responseString = (String) response_data.get("response");
            JSONObject jsonObject = new JSONObject(responseString);

            JSONObject api_response = jsonObject.optJSONObject("@nodes");
            JSONObject errorObject = api_response.optJSONArray("request").optJSONObject(0).optJSONObject("@nodes").
                    optJSONArray("errors").optJSONObject(0);

            // Error type and details are read only when count is 1 or more; a count of 0 goes
            // to the result branch.
            int error_count = errorObject.optJSONObject("@attributes").optInt("count");
            responseObj.setError(error_count);
            if (responseObj.getError() >= 1) {
                responseObj.setErrorType((String) errorObject.optJSONObject("@nodes").optJSONArray("error").optJSONObject(0).opt("@value"));
                responseObj.setErrorDetails((String) errorObject.optJSONObject("@nodes").optJSONArray("error_details").optJSONObject(0).opt("@value"));
            }else
            {
                // Each of success and message is optional and keeps its default when absent.
                JSONObject resulObject = api_response.optJSONArray("result").optJSONObject(0).optJSONObject("@nodes");
                if(resulObject.has("success"))
                responseObj.setSuccess(resulObject.optJSONArray("success").optJSONObject(0).optInt("@value"));
                if(resulObject.has("message"))
                responseObj.setMessage(resulObject.optJSONArray("message").optJSONObject(0).optString("@value"));

            }

            responseObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // No exception escapes this method, so callers can tell a parse failure only by this
            // error flag.
            responseObj.setError(1);
        }
        return responseObj;

    }

    public int getSuccess() {
        return success;
    }


    @Override
    public void setMessage(String message) {
        this.message = message;
    }



    public void setSuccess(int success) {
        this.success = success;
    }





}
