/*
 * Turns a raw points-deposit response string into a RedPointsDepositeAmountResponse. The string is
 * parsed as JSON, and the error count under request/@nodes/errors picks the branch. The error
 * branch copies the first error and error_details values. The success branch reads a message and a
 * response code from a nested result value. Any parse or lookup failure is rethrown as
 * ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

public class RedPointsDepositeAmountResponse extends BaseResponseObject {
	public String messageVodafone;
	public int responseCode;


	/**
	 * Builds and returns a new instance, so neither this object nor baseResponseObject is filled.
	 * The JSON text must be a String under the map's "response" key.
	 */
	@Override
	public BaseResponseObject getResponseModel(HashMap<String, Object> response, BaseResponseObject baseResponseObject) throws SQException {
		RedPointsDepositeAmountResponse model = new RedPointsDepositeAmountResponse();
		try {
			String responseText = (String) response.get("response");
			JSONObject root = new JSONObject(responseText);
			JSONObject nodes = root.optJSONObject("@nodes");
			// The opt lookups return null for a missing key. A missing @nodes, request or errors
			// node therefore throws a NullPointerException on the next call, which ends in the
			// catch block below.
			JSONObject request = nodes.optJSONArray("request").optJSONObject(0);
			JSONObject requestNodes = request.optJSONObject("@nodes");
			JSONObject node = requestNodes.optJSONArray("errors").optJSONObject(0);
			model.setError(node.optJSONObject("@attributes").optInt("count"));
			// Only an error count of 1 or more reads the error nodes; a count of 0, including
			// when the attribute is absent, takes the success path.
			if (model.getError() >= 1) {
				node = node.optJSONObject("@nodes");
				model.setErrorType((String) node.optJSONArray("error").optJSONObject(0).opt("@value"));
				model.setErrorDetails((String) node.optJSONArray("error_details").optJSONObject(0).opt("@value"));
			} else {
				nodes = root.optJSONObject("@nodes");
				// The result is nested twice: the first element of the root result array, then its
				// @nodes, then the first element of that inner result array, whose @value object
				// holds message and responseCode.
				node = nodes.optJSONArray("result").optJSONObject(0).optJSONObject("@nodes").optJSONArray("result").optJSONObject(0);
				if(node.getJSONObject("@value")!=null){
					model.setMessageVodafone( node.getJSONObject("@value").optString("message"));
					// optInt yields 0 when responseCode is absent or cannot be read as a number.
					model.setResponseCode(node.getJSONObject("@value").optInt("responseCode"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ApiParsingException(e, "Parsing Error in" + RedPointsDepositeAmountResponse.class.getCanonicalName());
		}
		return model;
	}

	public String getMessageVodafone() {
		return messageVodafone;
	}

	public void setMessageVodafone(String messageVodafone) {
		this.messageVodafone = messageVodafone;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}
}
