/*
 * Parses a coupon-removal response string into a RemoveCouponResponseObject. The error count under
 * request/@nodes/errors chooses the branch. Errors fill errorType and errorDetails and copy both
 * into an Error object set with setErrorobj. Success reads an integer success flag from the first
 * result node. Parse or lookup failures become ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

public class RemoveCouponResponseObject extends BaseResponseObject {

	/**
	 * Boxed, so it stays null on the error branch and is set only on success.
	 */
	public Integer success;



	public Integer getSuccess() {
		return success;
	}

	public void setSuccess(Integer success) {
		this.success = success;
	}


	/**
	 * Returns a new model, and the map must hold the JSON text as a String under "response".
	 */
	@Override
	public BaseResponseObject getResponseModel(HashMap<String, Object> response, BaseResponseObject baseResponseObject) throws SQException {
		RemoveCouponResponseObject model = new RemoveCouponResponseObject();
		try {
			String responseText = (String) response.get("response");
			JSONObject root = new JSONObject(responseText);
			JSONObject nodes = root.optJSONObject("@nodes");
			JSONObject request = nodes.optJSONArray("request").optJSONObject(0);
			JSONObject requestNodes = request.optJSONObject("@nodes");
			JSONObject node = requestNodes.optJSONArray("errors").optJSONObject(0);
			model.setError(node.optJSONObject("@attributes").optInt("count"));
			// Only a count of 1 or more is an error; 0 or a missing count reads the success flag.
			if(model.getError()>=1){
				node = node.optJSONObject("@nodes");
				model.setErrorType((String) node.optJSONArray("error").optJSONObject(0).opt("@value"));
				model.setErrorDetails((String)  node.optJSONArray("error_details").optJSONObject(0).opt("@value"));
				// Here the error type, not the count, goes into setError, and setError_info is
				// never called.
				com.belvovex.apimanager.exception.Error err=new com.belvovex.apimanager.exception.Error();
				err.setError(model.getErrorType());
				err.setError_details(model.getErrorDetails());
				model.setErrorobj(err);
			}else {
				nodes = root.optJSONObject("@nodes");
				node = nodes.optJSONArray("result").optJSONObject(0).optJSONObject("@nodes");
				// optInt gives 0 when @value is absent, so a missing flag reads as 0 rather than
				// null. A missing success array throws instead.
				model.setSuccess(node.optJSONArray("success").optJSONObject(0).optInt("@value"));

			       }
			model.toString();
		} catch (Exception e) {
			e.printStackTrace();
			throw new ApiParsingException(e, "Parsing Error in" + RemoveCouponResponseObject.class.getCanonicalName());
		}
		return model;
	}
}
