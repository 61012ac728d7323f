/*
 * Parses the string under "response" into a new DeleteAddressResponseObject, reading an error
 * count from the request node's "errors" block. When the count is 1 or more, the error type and
 * details are filled in. Otherwise the success flag, the deletion flag and the message are read
 * from the top-level "result" block. Parsing failures are printed and then rethrown as
 * ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

public class DeleteAddressResponseObject extends BaseResponseObject {
    public String success;
    public String is_customer_address_deleted;
    public String msg;

    public DeleteAddressResponseObject() {
    }

    public String getIs_customer_address_deleted() {
        return this.is_customer_address_deleted;
    }

    public String getMsg() {
        return this.msg;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> response, BaseResponseObject baseResponseModel) throws SQException {
        DeleteAddressResponseObject responseObject = new DeleteAddressResponseObject();
        try {
            String output = (String) response.get("response");
            JSONObject jsonResponse = new JSONObject(output);
            // Each opt call returns null when a node is missing, which makes the next call throw
            // NullPointerException. The catch below turns that into a parsing error.
            JSONObject responseModel = jsonResponse.optJSONObject("@nodes").optJSONArray("request").optJSONObject(0).optJSONObject("@nodes");
            JSONObject jsonError = responseModel.optJSONArray("errors").optJSONObject(0);
            // A missing "count" reads as 0, which sends parsing into the result branch.
            responseObject.setError(jsonError.optJSONObject("@attributes").optInt("count"));
            // Only a count of 1 or more takes the error branch.
            if(responseObject.getError() >= 1) {
                // The cast requires "@value" to be a string, or null when it is missing. Any other
                // type throws ClassCastException.
                responseObject.setErrorType((String)jsonError.optJSONObject("@nodes").optJSONArray("error").optJSONObject(0).opt("@value"));
                responseObject.setErrorDetails((String)jsonError.optJSONObject("@nodes").optJSONArray("error_details").optJSONObject(0).opt("@value"));
            } else {
                // The result block sits under the top-level "@nodes", beside "request" rather than
                // inside it.
                JSONObject jsonResult = jsonResponse.optJSONObject("@nodes").optJSONArray("result").optJSONObject(0).optJSONObject("@nodes");
                // optString gives "" when "@value" is absent, but a missing "success",
                // "is_customer_address_deleted" or "msg" array throws and fails the parse.
                responseObject.setSuccess(jsonResult.optJSONArray("success").optJSONObject(0).optString("@value"));
                responseObject.setIs_customer_address_deleted(jsonResult.optJSONArray("is_customer_address_deleted").optJSONObject(0).optString("@value"));
                responseObject.setMsg(jsonResult.optJSONArray("msg").optJSONObject(0).optString("@value"));
            }

            responseObject.toString();
            // Returning inside the try means every path either returns the filled object or
            // throws.
            return responseObject;
        } catch (Exception e) {
            // The stack trace is printed before wrapping, so the failure shows up in output even
            // if the caller discards the exception.
            e.printStackTrace();
            throw new ApiParsingException(e, "Parsing Error in" + DeleteAddressResponseObject.class.getCanonicalName());
        }
    }

    public String getSuccess() {
        return this.success;
    }

    public void setIs_customer_address_deleted(String is_customer_address_deleted) {
        this.is_customer_address_deleted = is_customer_address_deleted;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
