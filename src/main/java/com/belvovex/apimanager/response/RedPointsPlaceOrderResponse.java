/*
 * Maps a raw order-placement response string to a RedPointsPlaceOrderResponse. The error count
 * under request/@nodes/errors picks the branch. Errors copy the first error and error_details
 * values. Success reads id_order, message, amount and amount_format from the @value object of the
 * nested result. Every order field is kept as a string. On failure, the raw response text is
 * attached to the ApiParsingException instead of a class name.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

public class RedPointsPlaceOrderResponse extends BaseResponseObject {
	public String idOrder;
	public String orderMessage;
	public String amount;
	public String amountFormmat;

	/**
	 * Builds a new model and leaves this instance and baseResponseObject unchanged.
	 */
	@Override
	public BaseResponseObject getResponseModel(HashMap<String, Object> response, BaseResponseObject baseResponseObject) throws SQException {
		RedPointsPlaceOrderResponse model = new RedPointsPlaceOrderResponse();
		// Declared outside the try so the catch block can pass it to ApiParsingException. It stays
		// null when the cast of the map value fails.
		String responseText = null;
		try {
			 responseText = (String) response.get("response");
			JSONObject root = new JSONObject(responseText);
			JSONObject nodes = root.optJSONObject("@nodes");
			JSONObject request = nodes.optJSONArray("request").optJSONObject(0);
			JSONObject requestNodes = request.optJSONObject("@nodes");
			JSONObject node = requestNodes.optJSONArray("errors").optJSONObject(0);
			model.setError(node.optJSONObject("@attributes").optInt("count"));
			// Stays null unless the nested result array exists.
			JSONObject result=null;
			// Only a count of 1 or more is treated as an error; 0 or a missing count reads the
			// result node.
			if (model.getError() >= 1) {
				node = node.optJSONObject("@nodes");
				model.setErrorType((String) node.optJSONArray("error").optJSONObject(0).opt("@value"));
				model.setErrorDetails((String) node.optJSONArray("error_details").optJSONObject(0).opt("@value"));
			} else {
				nodes = root.optJSONObject("@nodes");
				// Both levels are named result: the first element of the root result array, then
				// its @nodes, whose own result array holds the order values.
				node = nodes.optJSONArray("result").optJSONObject(0).optJSONObject("@nodes");
				if(node.optJSONArray("result")!=null)
					result=node.optJSONArray("result").getJSONObject(0).optJSONObject("@value");

				model.setIdOrder(result.optString("id_order"));
				model.setOrderMessage(result.optString("message"));
				model.setAmount(result.optString("amount"));
				// optString returns an empty string for a missing key, so absent order fields
				// become "" rather than null.
				model.setAmountFormmat(result.optString("amount_format"));

			}
			 model.toString();

		} catch (Exception e) {
			e.printStackTrace();
			throw new ApiParsingException(e,responseText);
		}
		return model;
	}

	public String getIdOrder() {
		return idOrder;
	}

	public void setIdOrder(String idOrder) {
		this.idOrder = idOrder;
	}

	public String getOrderMessage() {
		return orderMessage;
	}

	public void setOrderMessage(String orderMessage) {
		this.orderMessage = orderMessage;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAmountFormmat() {
		return amountFormmat;
	}

	public void setAmountFormmat(String amountFormmat) {
		this.amountFormmat = amountFormmat;
	}
}
