/*
 * Parses a raw OTP-generation response string into a RedPointsGenerateOTPResponse. After the JSON
 * text is parsed, the error count under request/@nodes/errors chooses the branch. On errors it
 * fills errorType and errorDetails. On success it reads responseText, responseCode and isPartial
 * from the first GenerateOTP node. Each success field is set only when its array is present, so
 * missing ones keep the defaults null, 0 and false. Failures are wrapped in ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

public class RedPointsGenerateOTPResponse extends BaseResponseObject {
	public String responseText;
	public int responseCode;
	/**
	 * Stays false unless the response carries an isPartial node whose value reads as true.
	 */
	public boolean IS_PARTIAL_PAYMENT;


	/**
	 * Returns a fresh model rather than filling this one. The map must carry the JSON text as a
	 * String under "response"; otherwise the cast or the parse fails into the catch block.
	 */
	@Override
	public BaseResponseObject getResponseModel(HashMap<String, Object> response, BaseResponseObject baseResponseObject) throws SQException {
		RedPointsGenerateOTPResponse model = new RedPointsGenerateOTPResponse();
		try {
			String responseText = (String) response.get("response");
			JSONObject root = new JSONObject(responseText);
			JSONObject nodes = root.optJSONObject("@nodes");
			JSONObject request = nodes.optJSONArray("request").optJSONObject(0);
			JSONObject requestNodes = request.optJSONObject("@nodes");
			JSONObject node = requestNodes.optJSONArray("errors").optJSONObject(0);
			model.setError(node.optJSONObject("@attributes").optInt("count"));
			// An error count of 0, including when the attribute is missing, is read as
			// success.
			if (model.getError() >= 1) {
				node = node.optJSONObject("@nodes");
				model.setErrorType((String) node.optJSONArray("error").optJSONObject(0).opt("@value"));
				model.setErrorDetails((String) node.optJSONArray("error_details").optJSONObject(0).opt("@value"));
			} else {
				nodes = root.optJSONObject("@nodes");
				// Only the first GenerateOTP element is read. If that array is missing, the chain
				// throws and the call ends in ApiParsingException.
				node = nodes.optJSONArray("GenerateOTP").optJSONObject(0).optJSONObject("@nodes");
				if(node.optJSONArray("responseText")!=null)
					model.setResponseText(node.optJSONArray("responseText").optJSONObject(0).optString("@value"));
				if(node.optJSONArray("responseCode")!=null)
					model.setResponseCode(node.optJSONArray("responseCode").optJSONObject(0).optInt("@value"));
				if(node.optJSONArray("isPartial")!=null)
					model.setIS_PARTIAL_PAYMENT(node.optJSONArray("isPartial").optJSONObject(0).optBoolean("@value"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ApiParsingException(e, "Parsing Error in" + CreditCardResponseObject.class.getCanonicalName());
		}
		return model;
	}

	public boolean IS_PARTIAL_PAYMENT() {
		return IS_PARTIAL_PAYMENT;
	}

	public void setIS_PARTIAL_PAYMENT(boolean IS_PARTIAL_PAYMENT) {
		this.IS_PARTIAL_PAYMENT = IS_PARTIAL_PAYMENT;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public String getResponseText() {
		return responseText;
	}

	public void setResponseText(String responseText) {
		this.responseText = responseText;
	}
}
