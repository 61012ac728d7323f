/*
 * Parses the add-to-cart response, a JSON string under "response" wrapped in "@nodes" and "@value"
 * layers, into a new object. The request's error count chooses the path. A count of 1 or more
 * stores the error type and details. Otherwise the success text, the session id and an optional
 * error message are read from the result node. Only JSONException is wrapped as
 * ApiParsingException; a NullPointerException or ClassCastException from a missing node passes
 * through unwrapped.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used for the Add To Cart API response.
 */
public class CartPageAddtocartResponseObject extends BaseResponseObject {


    public String success;
    public String id_session;
    public String error_message;


    public String getError_message() {
        return error_message;
    }

    public String getId_session() {
        return id_session;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> responseMap, BaseResponseObject callerClassObject) throws SQException {

        CartPageAddtocartResponseObject obj = new CartPageAddtocartResponseObject();
        try {
            String responseString = (String) responseMap.get("response");

            JSONObject response = new JSONObject(responseString);

            JSONObject requestNode = response.optJSONObject("@nodes").optJSONArray("request").optJSONObject(0);

            //Associate Error
            JSONObject associateErrors = requestNode.optJSONObject("@nodes").optJSONArray("errors").optJSONObject(0);

            // The result node is resolved only on the success path, so an error response without a
            // result node still parses.
            JSONObject resultNode = null;


            obj.setError(associateErrors.optJSONObject("@attributes").optInt("count"));
            // Only a count of 1 or more takes the error branch; a count of 0 reads the result
            // nodes.
            if (obj.getError() >= 1) {

                obj.setErrorType((String) associateErrors.optJSONObject("@nodes").optJSONArray("error").optJSONObject(0).opt("@value"));
                obj.setErrorDetails((String) associateErrors.optJSONObject("@nodes").optJSONArray("error_details").optJSONObject(0).opt("@value"));

            } else {

                resultNode = response.optJSONObject("@nodes").optJSONArray("result").optJSONObject(0).optJSONObject("@nodes");
                // Success is kept as the raw "@value" text; optString gives an empty string when
                // it is missing.
                obj.setSuccess(resultNode.optJSONArray("success").optJSONObject(0).optString("@value"));
                obj.setId_session(resultNode.optJSONArray("id_session").optJSONObject(0).optString("@value"));


                // Read only when the "error" node is present. A missing node along the rest of
                // these chains throws NullPointerException.
                if (resultNode.has("error"))
                    obj.setError_message(resultNode.optJSONArray("error").optJSONObject(0).optJSONObject("@nodes").optJSONArray("error_message").optJSONObject(0).optString("@value"));


            }
            obj.toString();

        } catch (JSONException e) {
            // The stack trace is printed before the exception is wrapped and rethrown.
            e.printStackTrace();
            throw new ApiParsingException(e, "Parsing Error in" + CartPageAddtocartResponseObject.class.getCanonicalName());
        }

        return obj;
    }

    public String getSuccess() {
        return success;
    }


    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public void setId_session(String id_session) {
        this.id_session = id_session;
    }

    public void setSuccess(String success) {
        this.success = success;
    }


}
