/*
 * Parses a JSON reply into order paging counts (rows, pages, total rows, limit and execution
 * time), or into error fields when the reply reports errors. getResponseModel parses the text
 * under "response" and reads the error count from the first "request" entry's first "errors" node.
 * It then reads either the error type and details, or the "@value" object of the first "data" item
 * in the first "result" entry. Any missing node or wrong type raises an exception, which is
 * printed and rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetOrderCountResponseObject extends BaseResponseObject {

	/**
	 * Filled from the reply's "pages" key.
	 */
	public Integer getOrderPages;
	public Integer limit;
	/**
	 * These Integer fields stay null on the error branch; on the result branch they are boxed from
	 * optInt, so a missing key gives 0 rather than null.
	 */
	public Integer row_all;
	public Integer rows;
	public String execution_time;

	public String getExecution_time() {
		return execution_time;
	}

	public Integer getGetOrderPages() {
		return getOrderPages;
	}

	public Integer getLimit() {
		return limit;
	}

	public Integer getRow_all() {
		return row_all;
	}

	public Integer getRows() {
		return rows;
	}

	public void setExecution_time(String execution_time) {
		this.execution_time = execution_time;
	}

	public void setGetOrderPages(Integer getOrderPages) {
		this.getOrderPages = getOrderPages;
	}

	public void setLimit(Integer limit) {
		this.limit = limit;
	}

	public void setRow_all(Integer row_all) {
		this.row_all = row_all;
	}

	public void setRows(Integer rows) {
		this.rows = rows;
	}

	@Override
	public BaseResponseObject getResponseModel(HashMap<String, Object> dataItems, BaseResponseObject response) throws SQException {
		GetOrderCountResponseObject responseObject = new GetOrderCountResponseObject();

		try {
			String responseString = (String) dataItems.get("response");
			JSONObject obj = new JSONObject(responseString);
			JSONObject requestObject = obj.optJSONObject("@nodes").optJSONArray("request").optJSONObject(0);
			// A missing or non-numeric "count" gives 0, and the result branch is taken.
			responseObject.setError(requestObject.optJSONObject("@nodes").optJSONArray("errors").optJSONObject(0).optJSONObject("@attributes").optInt("count"));

			// Error type and details are filled only when the count is 1 or more; a count of 0
			// reads the result.
			if (responseObject.getError() >= 1) {
				// Walks from the root again to reach the same errors node that was read above,
				// then takes its first "error" entry.
				JSONArray errorArray = obj.optJSONObject("@nodes").optJSONArray("request").optJSONObject(0).optJSONObject("@nodes").optJSONArray("errors").optJSONObject(0)
						.optJSONObject("@nodes").optJSONArray("error");
				JSONObject jsonObject = errorArray.optJSONObject(0);
				responseObject.setErrorType((String) jsonObject.opt("@value"));

				JSONArray errorDetailsarray = obj.optJSONObject("@nodes").optJSONArray("request").optJSONObject(0).optJSONObject("@nodes").optJSONArray("errors").optJSONObject(0)
						.optJSONObject("@nodes").optJSONArray("error_details");
				JSONObject errorDetailsObject = errorDetailsarray.optJSONObject(0);
				responseObject.setErrorDetails((String) errorDetailsObject.opt("@value"));
			} else {
				JSONArray getOrderCountArray = obj.optJSONObject("@nodes").optJSONArray("result").optJSONObject(0).optJSONObject("@nodes").optJSONArray("data");
				JSONObject getOrderCountObj = getOrderCountArray.optJSONObject(0);

				// The counts sit in an object under "@value"; if "@value" is not an object,
				// valueobj is null and the next call throws.
				JSONObject valueobj = getOrderCountObj.optJSONObject("@value");
				responseObject.setRows(valueobj.optInt("rows"));
				responseObject.setGetOrderPages(valueobj.optInt("pages"));
				responseObject.setRow_all(valueobj.optInt("row_all"));
				responseObject.setLimit(valueobj.optInt("limit"));
				// A missing execution_time becomes "".
				responseObject.setExecution_time(valueobj.optString("execution_time"));
			}
			responseObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
			throw new ApiParsingException(e, "Parsing Error in" + GetOrderCountResponseObject.class.getCanonicalName());
		}

		return responseObject;
	}
}
