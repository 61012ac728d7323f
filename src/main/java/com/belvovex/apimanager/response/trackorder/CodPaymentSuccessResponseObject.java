/*
 * Parses a payment confirmation reply into either an error record or the order id, amount,
 * formatted amount and message. getResponseModel decodes the JSON string stored under "response",
 * reads the error count first and fills only one branch. Any failure is rethrown as
 * ApiParsingException carrying the raw response text.
 */
package com.belvovex.apimanager.response.trackorder;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

public class CodPaymentSuccessResponseObject extends BaseResponseObject
{
	public String id_order;
	/**
	 * Amount fields are kept as strings exactly as optString returns them; nothing here parses
	 * them as numbers.
	 */
	public String amount;
	public String amount_format;
    public String response_message;

    public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAmount_format() {
		return amount_format;
	}

	public void setAmount_format(String amount_format) {
		this.amount_format = amount_format;
	}

	public String getId_order() {
		return id_order;
	}

	public void setId_order(String id_order) {
		this.id_order = id_order;
	}

	public String getResponse_message() {
        return response_message;
    }

    public void setResponse_message(String response_message) {
        this.response_message = response_message;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> serverResponse, BaseResponseObject responseObject) throws SQException
    {
        String response = null;
        try {
                response = (String) serverResponse.get("response");
                JSONObject jsonResponse = new JSONObject(response);

                CodPaymentSuccessResponseObject paymentResponse = new CodPaymentSuccessResponseObject();
                // The result path is read before the error check, so an error reply without a
                // result node fails here and reaches the catch as ApiParsingException.
                JSONObject errorNode = jsonResponse.optJSONObject("@nodes").optJSONArray("request").optJSONObject(0).optJSONObject("@nodes").optJSONArray("errors").optJSONObject(0);
                JSONObject resultNode = jsonResponse.optJSONObject("@nodes").optJSONArray("result").optJSONObject(0).optJSONObject("@nodes");

                paymentResponse.setError(errorNode.optJSONObject("@attributes").optInt("count"));

                // Only an error count of 1 or more takes this branch. A count of 0 or a missing
                // count reads the result node instead.
                if(paymentResponse.getError()>=1){
                    // The cast requires @value to be a string; a number there throws
                    // ClassCastException, which is wrapped like any other failure.
                    paymentResponse.setErrorType((String) errorNode.optJSONObject("@nodes").optJSONArray("error").optJSONObject(0).opt("@value"));
                    paymentResponse.setErrorDetails((String) errorNode.optJSONObject("@nodes").optJSONArray("error_details").optJSONObject(0).opt("@value"));
                }
                else{
                    // The success payload is an object under result[0].@value; optString yields an
                    // empty string for any of its keys that is absent, while a missing @value
                    // object throws NullPointerException.
                    JSONObject resultValue =resultNode.optJSONArray("result").optJSONObject(0).optJSONObject("@value");

                    paymentResponse.setId_order(resultValue.optString("id_order"));
                    paymentResponse.setAmount(resultValue.optString("amount"));
                    paymentResponse.setAmount_format(resultValue.optString("amount_format"));
                    paymentResponse.setResponse_message(resultValue.optString("message"));
                }

                return paymentResponse;
        } catch (Exception e) {
            throw new ApiParsingException(e, response);
        }
    }
}
