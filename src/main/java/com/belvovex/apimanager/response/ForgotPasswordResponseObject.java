/*
 * Parses the JSON text stored under the "response" key into a fresh forgot-password result. It
 * reads the error count from the first request's errors node, then reads either the error type and
 * details or the success value from the first result node. Any exception raised along the way is
 * rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

public class ForgotPasswordResponseObject extends BaseResponseObject {
    public String success;


    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> data, BaseResponseObject responseObject) throws SQException {

        ForgotPasswordResponseObject forgotPasswordResponseObject = new ForgotPasswordResponseObject();
        try {
            String jsonString = (String) data.get("response");
            JSONObject jsonObject= new JSONObject(jsonString);
            JSONObject myresponseObject = jsonObject.optJSONObject("@nodes")
                    .optJSONArray("request")
                    .optJSONObject(0)
                    .optJSONObject("@nodes")
                    .optJSONArray("errors")
                    .optJSONObject(0);
            forgotPasswordResponseObject.setError(myresponseObject.optJSONObject("@attributes").optInt("count"));
            // Only a count of 1 or more reads the error fields; a count of 0 reads
            // the success value.
            if (forgotPasswordResponseObject.getError() >= 1) {
                // The casts assume @value holds a string; any other JSON type throws
                // ClassCastException, which is also wrapped.
                forgotPasswordResponseObject.setErrorType((String) myresponseObject.optJSONObject("@nodes").optJSONArray("error").optJSONObject(0).opt("@value"));
                forgotPasswordResponseObject.setErrorDetails((String) myresponseObject.optJSONObject("@nodes").optJSONArray("error_details").optJSONObject(0).opt("@value"));
            }else{
                // Success is read from the top-level result node, not from the request node.
                // optString gives "" when @value is absent.
                forgotPasswordResponseObject.setSuccess(jsonObject.optJSONObject("@nodes")
                        .optJSONArray("result").optJSONObject(0)
                        .optJSONObject("@nodes")
                        .optJSONArray("success").optJSONObject(0)
                        .optString("@value"));
            }
            forgotPasswordResponseObject.toString();
        } catch (Exception e) {
            throw new ApiParsingException(e, "Parsing Error in" + ForgotPasswordResponseObject.class.getCanonicalName());
        }
        // The newly built instance is returned; neither this nor the passed-in responseObject is
        // filled.
        return forgotPasswordResponseObject;

    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
