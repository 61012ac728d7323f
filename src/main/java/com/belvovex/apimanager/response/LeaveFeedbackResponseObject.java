/*
 * Reads a feedback reply that arrives as a raw JSON string under "response". Children sit under
 * "@nodes", attributes under "@attributes" and text under "@value". Only the first request entry's
 * first error is inspected: its "count" attribute becomes the error count, and when that is at
 * least 1 the first error_details and error values become the error details and type. A break
 * anywhere in that path throws and is rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.Error;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaveFeedbackResponseObject extends BaseResponseObject {

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> response, BaseResponseObject baseResponseObject) throws SQException {
        LeaveFeedbackResponseObject responseObject = new LeaveFeedbackResponseObject();
        new Error();
        try {
            // The whole reply must be a String; any other type fails the cast.
            String apiResponse = (String) response.get("response");
            JSONObject responseObj = new JSONObject(apiResponse);
            JSONObject apiRsponseObj = responseObj.optJSONObject("@nodes");
            JSONArray requestArray = apiRsponseObj.optJSONArray("request");
            // optJSONArray and optJSONObject return null for missing nodes, so a missing
            // "request", "errors" or index 0 shows up as a NullPointerException on the next call.
            JSONObject requestObj = requestArray.optJSONObject(0);
            JSONObject requestObjNodes = requestObj.optJSONObject("@nodes");
            JSONArray errorObjects = requestObjNodes.optJSONArray("errors");
            JSONObject errorObj = errorObjects.optJSONObject(0);

            // The "result" path must also exist: a missing "result" array or empty first entry
            // throws here even when no error is reported.
            JSONArray resultArray = apiRsponseObj.optJSONArray("result");
            JSONObject resultObj = resultArray.optJSONObject(0);
            JSONObject resultNodes = resultObj.optJSONObject("@nodes");

            JSONObject errorAttributes = errorObj.optJSONObject("@attributes");

            // For example, {"@attributes":{"count":"2"}} gives 2, because optInt parses numeric
            // strings; a missing count gives 0.
            responseObject.setError(errorAttributes.optInt("count"));
            // Details and type are read only when the error count is 1 or more. A count of 0
            // leaves them unset.
            if(responseObject.getError() >= 1) {

                JSONObject errorNode = errorObj.optJSONObject("@nodes");
                JSONArray errorDetails = errorNode.optJSONArray("error_details");
                JSONObject errorDetailsObj = errorDetails.optJSONObject(0);
                // For example, error_details [{"@value":"Too long"}] gives error details "Too
                // long"; a missing @value gives "".
                responseObject.setErrorDetails(errorDetailsObj.optString("@value"));

                JSONArray errorArray = errorNode.optJSONArray("error");
                JSONObject errorObject = errorArray.optJSONObject(0);
                responseObject.setErrorType(errorObject.optString("@value"));
            }

            responseObject.toString();
        } catch (Exception e) {
            throw new ApiParsingException(e, "Parsing Error in" + LeaveFeedbackResponseObject.class.getCanonicalName());
        }
        return responseObject;
    }
}
