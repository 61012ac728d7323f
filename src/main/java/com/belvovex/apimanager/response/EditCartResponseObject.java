/*
 * Parses the string under "response" into a new EditCartResponseObject, reading the error count
 * from the request node's "errors" block. When the count is 1 or more it sets the error type and
 * details. Otherwise it reads "success" and "id_session" from the top-level "result" block. Only
 * JSONException, NullPointerException and ClassCastException are converted to ApiParsingException;
 * any other runtime exception propagates unchanged.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EditCartResponseObject extends BaseResponseObject {

    public Integer success;
    public String id_session;

    public EditCartResponseObject() {
    }

    public String getId_session() {
        return id_session;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> response, BaseResponseObject baseResponseModel) throws SQException {
        // A new object is filled, and the receiver is left as it was.
        EditCartResponseObject ediCartResponse = new EditCartResponseObject();
        try {
            // A non-string entry raises ClassCastException, one of the three types caught below.
            String output = (String) response.get("response");
            JSONObject jsonResponse = new JSONObject(output);
            JSONObject responseModel = jsonResponse.optJSONObject("@nodes")
                    .optJSONArray("request")
                    .optJSONObject(0)
                    .optJSONObject("@nodes");
            // A missing "errors" array throws NullPointerException, which is reported as a parsing error below.
            JSONObject jsonError = responseModel.optJSONArray("errors").optJSONObject(0);
            ediCartResponse.setError(jsonError.optJSONObject("@attributes").optInt("count"));
            // Only a count of 1 or more takes the error branch.
            if (ediCartResponse.getError() >= 1) {
                // The cast to String throws ClassCastException for a non-string "@value"; that is
                // caught below.
                ediCartResponse.setErrorType((String) jsonError.optJSONObject("@nodes")
                        .optJSONArray("error")
                        .optJSONObject(0)
                        .opt("@value"));

                ediCartResponse.setErrorDetails((String) jsonError.optJSONObject("@nodes")
                        .optJSONArray("error_details")
                        .optJSONObject(0)
                        .opt("@value"));
            } else {
                // Reads from the top-level "@nodes", beside "request", and not from responseModel.
                JSONObject jsonResult = jsonResponse.optJSONObject("@nodes").optJSONArray("result").optJSONObject(0).optJSONObject("@nodes");
                ediCartResponse.setSuccess(jsonResult.optJSONArray("success").optJSONObject(0).optInt("@value"));
                // optString returns "" when "@value" is missing, but a missing "id_session" array
                // throws NullPointerException.
                ediCartResponse.setId_session(jsonResult.optJSONArray("id_session").optJSONObject(0).optString("@value"));
            }

            ediCartResponse.toString();
        } catch (JSONException | NullPointerException | ClassCastException e) {
            throw new ApiParsingException(e, "Parsing Error in" + EditCartResponseObject.class.getCanonicalName());
        }
        return ediCartResponse;
    }

    public Integer getSuccess() {
        return success;
    }

    public void setId_session(String id_session) {
        this.id_session = id_session;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }
}
