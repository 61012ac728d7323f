/*
 * Parses the raw JSON text under the map's "response" key into a new UserAccountResponse, walking
 * nested "@nodes" arrays to the first error block of the first request. The error count there
 * picks the branch: a positive count copies the error type and details, and a count of zero reads
 * the order id from a doubly nested result node. The base object argument is not read. Any
 * exception on the way is rethrown as ApiParsingException together with the raw response text.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

public class UserAccountResponse extends BaseResponseObject {

	/**
	 * Filled only when the error count is zero; it stays null after an error reply.
	 */
	public String orderId;
    public String message;

    @Override
    public String getMessage() {
        return this.message;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }
    public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> map,
                                               BaseResponseObject baseResponseObject) throws SQException {

        UserAccountResponse responseObject = new UserAccountResponse();
        // Declared before the try so the catch can hand the raw text to the exception; it is still
        // null if the map lookup or cast fails.
        String response = null;
        try {
            response = (String) map.get("response");
            JSONObject json = new JSONObject(response);
            // Each opt call returns null for a missing node, so a missing level turns into a
            // NullPointerException on the next call, which the catch below rethrows as
            // ApiParsingException.
            JSONObject errorNode = json.optJSONObject("@nodes").optJSONArray("request").optJSONObject(0)
                    .optJSONObject("@nodes").optJSONArray("errors")
                    .optJSONObject(0);
            // optInt gives 0 when "count" is absent, which sends parsing down the success branch.
            responseObject.setError(errorNode.optJSONObject("@attributes").optInt("count"));
            // Any error count above 0 fills the error fields; a count of 0 reads the order id.
            if (responseObject.getError() > 0) {
                responseObject.setErrorType((String) errorNode.optJSONObject("@nodes")
                        .optJSONArray("error").optJSONObject(0).opt("@value"));
                responseObject.setErrorDetails((String) errorNode.optJSONObject("@nodes")
                        .optJSONArray("error_details").optJSONObject(0).opt("@value"));
            } else {

                responseObject.setOrderId(json.optJSONObject("@nodes").optJSONArray("result").optJSONObject(0).optJSONObject("@nodes").optJSONArray("result").optJSONObject(0).optJSONObject("@value").optString("id_order"));


            }

            return responseObject;
        } catch (Exception e) {
            e.printStackTrace();
            throw new ApiParsingException(e, response);
        }
    }

}
