/*
 * Parses the "response" string of a profile edit reply, a JSON tree whose elements are wrapped in
 * "@nodes", "@attributes" and "@value" keys with single-element arrays. It walks root to
 * request[0] to errors[0], and the errors count chooses between reading error text and reading the
 * customer id and success flag from result[0]. A missing node on either path throws; the trace is
 * printed and rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

public class MorePageEditProfileResponseObject extends BaseResponseObject{

	public Integer id_customer;
	public Integer success;

	public Integer getId_customer() {
		return id_customer;
	}
	
	@Override
	public BaseResponseObject getResponseModel(HashMap<String,Object> obj, BaseResponseObject baseResponseObject) throws SQException {
		MorePageEditProfileResponseObject morePageEditProfileObj = new MorePageEditProfileResponseObject();

		try {
			// A non-String entry fails this cast and is wrapped by the catch below.
			String responseStrig = (String)obj.get("response");
			JSONObject root=new JSONObject(responseStrig);
			JSONObject nodes = root.optJSONObject("@nodes");
			JSONObject node = nodes.optJSONArray("request").optJSONObject(0);
			node = node.optJSONObject("@nodes");
			node	= node.optJSONArray("errors").optJSONObject(0);
			
			JSONObject attribute = node.optJSONObject("@attributes");
			int errorCount = attribute.optInt("count");
			// A missing count reads as 0. Only a count of 1 or more takes the error branch; 0
			// is parsed as a result.
			morePageEditProfileObj.setError(errorCount);
			//error node
			if (morePageEditProfileObj.getError() >= 1) {
			// The error texts sit under the errors node's own "@nodes", not under request.
			node = node.optJSONObject("@nodes");
			JSONObject errorObject	= node.optJSONArray("error").optJSONObject(0);
			// Cast to String, so a non-text "@value" throws ClassCastException instead of being
			// converted.
			morePageEditProfileObj.setErrorType((String)errorObject.opt("@value"));
			errorObject	= node.optJSONArray("error_details").optJSONObject(0);
			morePageEditProfileObj.setErrorDetails((String)errorObject.opt("@value"));
			}
			else {
				//result
				nodes = root.optJSONObject("@nodes");
				node = nodes.optJSONArray("result").optJSONObject(0);
				node = node.optJSONObject("@nodes");
				// optInt yields 0 when "@value" is missing and parses numeric text, so "42"
				// becomes 42.
				Integer id_cust= node.optJSONArray("id_customer").optJSONObject(0).optInt("@value");
				Integer status = node.optJSONArray("success").optJSONObject(0).optInt("@value");
				morePageEditProfileObj.setId_customer(id_cust);
				morePageEditProfileObj.setSuccess(status);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ApiParsingException(e, "Parsing Error in" + MorePageEditProfileResponseObject.class.getCanonicalName());
		}
		return morePageEditProfileObj;
	}

	public Integer getSuccess() {
		return success;
	}

	public void setId_customer(Integer id_customer) {
		this.id_customer = id_customer;
	}

	public void setSuccess(Integer success) {
		this.success = success;
	}
}
