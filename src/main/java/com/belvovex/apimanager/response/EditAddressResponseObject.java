/*
 * Parses the string under "response" into a new EditAddressResponseObject. When the error count is
 * 1 or more, it sets the inherited error type and details and also builds an Error object from the
 * same nodes. Otherwise it reads the success and edited flags from the top-level "result" block.
 * Exceptions are printed and rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.Error;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditAddressResponseObject extends BaseResponseObject {
    /**
     * Both fields are boxed Integers, so they stay null, rather than 0, when the error branch runs
     * or "success" is absent.
     */
    public Integer success;
    public Integer is_customer_address_edited;

    public EditAddressResponseObject() {
    }

    public Integer getIs_customer_address_edited() {
        return this.is_customer_address_edited;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> response, BaseResponseObject baseResponseModel) throws SQException {
        EditAddressResponseObject responseObject = new EditAddressResponseObject();
        try {
            String output = (String) response.get("response");
            JSONObject jsonResponse = new JSONObject(output);
            JSONObject responseModel = jsonResponse.optJSONObject("@nodes").optJSONArray("request").optJSONObject(0).optJSONObject("@nodes");
            JSONObject jsonError = responseModel.optJSONArray("errors").optJSONObject(0);
            // A missing "count" reads as 0, which selects the result branch.
            responseObject.setError(jsonError.optJSONObject("@attributes").optInt("count"));
            if(responseObject.getError() >= 1) {
                // The error type is cast, so a non-string "@value" throws. The details use
                // optString and accept any type, giving "" when "@value" is absent.
                responseObject.setErrorType((String)jsonError.optJSONObject("@nodes").optJSONArray("error").optJSONObject(0).opt("@value"));
                responseObject.setErrorDetails(jsonError.optJSONObject("@nodes").optJSONArray("error_details").optJSONObject(0).optString("@value"));
                // Resolves the errors block again from the top-level response, along the same path
                // that produced responseModel, so the Error object below is built from those same
                // nodes.
                jsonError = jsonResponse.optJSONObject("@nodes").optJSONArray("request").optJSONObject(0).optJSONObject("@nodes").optJSONArray("errors").optJSONObject(0);
                JSONObject jsonErrorType = jsonError.optJSONObject("@nodes");
                JSONArray jsonObj = jsonErrorType.optJSONArray("error");
                // The Error object is only built and attached when an "error" array exists;
                // "error_details" is optional inside it.
                if(jsonObj != null) {
                    Error err = new Error();
                    // Unlike optJSONObject, getJSONObject throws JSONException when element 0 is
                    // missing or not an object.
                    err.setError(jsonObj.getJSONObject(0).optString("@value"));
                    jsonObj = jsonErrorType.optJSONArray("error_details");
                    if(jsonObj != null) {
                        err.setError_details(jsonObj.getJSONObject(0).optString("@value"));
                    }

                    responseObject.setErrorobj(err);
                }
            } else {
                JSONObject jsonResult = jsonResponse.optJSONObject("@nodes").optJSONArray("result").optJSONObject(0).optJSONObject("@nodes");
                // Both flags are set only when "success" exists. If "success" is present but
                // "is_customer_address_edited" is absent, the next line throws and the parse
                // fails.
                if(jsonResult.has("success")) {
                    // optInt gives 0 for a missing or non-numeric "@value", for example "abc"
                    // becomes 0.
                    responseObject.setSuccess(jsonResult.optJSONArray("success").optJSONObject(0).optInt("@value"));
                    responseObject.setIs_customer_address_edited(jsonResult.optJSONArray("is_customer_address_edited").optJSONObject(0).optInt("@value"));
                }
            }

            responseObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            throw new ApiParsingException(e, "Parsing Error in" + EditAddressResponseObject.class.getCanonicalName());
        }
        return responseObject;
    }

    public Integer getSuccess() {
        return this.success;
    }

    public void setIs_customer_address_edited(Integer is_customer_address_edited) {
        this.is_customer_address_edited = is_customer_address_edited;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }
}
