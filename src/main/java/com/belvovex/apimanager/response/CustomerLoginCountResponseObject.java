/*
 * Reads the web, app and total login counts from a response's "data" object and status, response
 * and message from "meta" into a new CustomerLoginCountResponseObject. Any exception during
 * parsing is swallowed, so callers get whatever was filled in before the failure.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

public class CustomerLoginCountResponseObject extends BaseResponseObject {

	public int webCount;
	public int totalCount;
	public int appCount;

	/**
	 * A count whose key is missing stays at its int default of 0.
	 */
	private void setDataValue(JSONObject jsonObjectData, CustomerLoginCountResponseObject customerLoginCountResponseObject) {
		if (jsonObjectData.has("web_count")) {
			customerLoginCountResponseObject.setWebCount(jsonObjectData.optInt("web_count"));
		}
		if (jsonObjectData.has("app_count")){
			customerLoginCountResponseObject.setAppCount(jsonObjectData.optInt("app_count"));
		}
		if (jsonObjectData.has("total_count")){
			customerLoginCountResponseObject.setTotalCount(jsonObjectData.optInt("total_count"));
		}
	}

	/**
	 * Copies unconditionally, so an absent key is stored as "". The message goes into the error
	 * details rather than into the message field.
	 */
	private void setMetaValue(JSONObject jsonObjectMeta, CustomerLoginCountResponseObject customerLoginCountResponseObject) {
		customerLoginCountResponseObject.setStatus(jsonObjectMeta.optString("status"));
		customerLoginCountResponseObject.setResponse(jsonObjectMeta.optString("response"));
		customerLoginCountResponseObject.setErrorDetails(jsonObjectMeta.optString("message"));
	}

	public int getAppCount() {
		return appCount;
	}

	/**
	 * Never throws: errors, including a params value of the wrong type, are caught and discarded.
	 * The returned object may then be empty or only partly filled.
	 */
	@Override
	public BaseResponseObject getResponseModel(HashMap<String, Object> params, BaseResponseObject baseResponseObject) throws SQException {

		CustomerLoginCountResponseObject customerLoginCountResponseObject = new CustomerLoginCountResponseObject();

		try {
			JSONObject jsonObjectMeta = (JSONObject) params.get("meta");
			JSONObject jsonObjectData = (JSONObject) params.get("data");
			if(jsonObjectMeta != null){
				setMetaValue(jsonObjectMeta,customerLoginCountResponseObject);
			}
			if(jsonObjectData != null){
				setDataValue(jsonObjectData,customerLoginCountResponseObject);
			}

		} catch (Exception e) {
		}

		return customerLoginCountResponseObject;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getWebCount() {
		return webCount;
	}

	public void setAppCount(int appCount) {
		this.appCount = appCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setWebCount(int webCount) {
		this.webCount = webCount;
	}


}
