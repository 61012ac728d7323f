/*
 * Reads a device-registration response string and records whether it succeeded. After parsing, the
 * error count under request/@nodes/errors decides the outcome. On errors it fills errorType and
 * errorDetails and also builds an Error object holding the count, error text and details, which it
 * attaches with setErrorobj. Otherwise it only sets isSucess to true. Parse or lookup failures
 * become ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

public class RegisterDeviceResponseObject extends BaseResponseObject {

	public boolean isSucess;

	public boolean isSucess() {
		return isSucess;
	}

	public void setIsSucess(boolean isSucess) {
		this.isSucess = isSucess;
	}

	/**
	 * Returns a new model; this instance and baseResponseObject are not filled.
	 */
	@Override
	public BaseResponseObject getResponseModel(HashMap<String, Object> response, BaseResponseObject baseResponseObject) throws SQException {
		RegisterDeviceResponseObject model = new RegisterDeviceResponseObject();
		// Created before the try, but only the error branch fills it and attaches it to the model.
		com.belvovex.apimanager.exception.Error error=new com.belvovex.apimanager.exception.Error();
		try {

			String responseText = (String) response.get("response");
			JSONObject root = new JSONObject(responseText);
			JSONObject nodes = root.optJSONObject("@nodes");
			JSONObject request = nodes.optJSONArray("request").optJSONObject(0);

			JSONObject requestNodes = request.optJSONObject("@nodes");
			JSONObject node = requestNodes.optJSONArray("errors").optJSONObject(0);
			model.setError(node.optJSONObject("@attributes").optInt("count"));
					// isSucess becomes true only for an error count below 1, including 0 when the
					// count attribute is absent.
					if(model.getError()>=1){
						// Kept because node is repointed to its @nodes child next, while the
						// count attribute lives on this outer node.
						JSONObject errors = node;
						node = node.optJSONObject("@nodes");
						model.setErrorType((String) node.optJSONArray("error").optJSONObject(0).opt("@value"));
						model.setErrorDetails((String)  node.optJSONArray("error_details").optJSONObject(0).opt("@value"));

						if(errors.optJSONObject("@attributes").has("count")) {
							// The count is stored as text, so a count of 2 becomes "2".
							error.setError(errors.optJSONObject("@attributes").optString("count"));
						}

						if(node.has("error")){
							// Holds the same first error value as errorType, but optString gives
							// "" rather than null when @value is missing.
							error.setError_info(node.optJSONArray("error").optJSONObject(0).optString("@value"));
						}

						if(node.has("error_details")){
							error.setError_details(node.optJSONArray("error_details").optJSONObject(0).optString("@value"));
						}
						model.setErrorobj(error);
					}else {
						model.setIsSucess(true);
					}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ApiParsingException(e, "Parsing Error in" + RegisterResponseObject.class.getCanonicalName());
		}
		return model;
	}
}
