/*
 * Parses a login or token response into session credentials, reading the "meta" status first and
 * the "data" node only on success. A status other than 200 keeps just the server message, so the
 * token and session fields stay null. On success, every field except fb_reset falls back to a
 * default when absent.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Carries the login outcome, using responseStatus to show whether the credential fields were
 * filled.
 */
public class LoginResponseNewObject extends BaseResponseObject {

	public String customerId;
	public String customerType;
	public String accessToken;
	public String tokenType;
	public String sessionId;
	public String expiryDate;
	public String refresh_token;
	/**
	 * Copied from "expires_in" as an integer; it is 0 when that field is missing, while expiryDate
	 * holds the "expires" string as sent.
	 */
	public int expiryRemainingTime;
	public int responseStatus;
	public int fb_reset;


	public String getRefresh_token() {
		return refresh_token;
	}

	public void setRefresh_token(String refresh_token) {
		this.refresh_token = refresh_token;
	}

	public int getFb_reset() {
		return fb_reset;
	}

	public void setFb_reset(int fb_reset) {
		this.fb_reset = fb_reset;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getCustomerType() {
		return customerType;
	}

	public void setCustomerType(String customerType) {
		this.customerType = customerType;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getTokenType() {
		return tokenType;
	}

	public void setTokenType(String tokenType) {
		this.tokenType = tokenType;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public int getExpiryRemainingTime() {
		return expiryRemainingTime;
	}

	public void setExpiryRemainingTime(int expiryRemainingTime) {
		this.expiryRemainingTime = expiryRemainingTime;
	}

	/**
	 * Builds a new LoginResponseNewObject from the "meta" and "data" nodes rather than filling
	 * this instance or responseModel.
	 */
	@Override
	public BaseResponseObject getResponseModel(
			HashMap<String, Object> responseObject,
			BaseResponseObject responseModel) throws SQException {

		LoginResponseNewObject loginResponseObject = new LoginResponseNewObject();

		try {


			JSONObject metaNode = (JSONObject) responseObject.get("meta");
			JSONObject dataNode = (JSONObject) responseObject.get("data");

            // optInt yields 0 when status is missing or non-numeric, which sends the response down
            // the failure branch.
            loginResponseObject.setResponseStatus(metaNode.optInt("status"));

				if (loginResponseObject.getResponseStatus() != 200 ) {
					// The message is cast from the raw value, so it is null when absent; a
					// non-string message fails the cast and becomes a parsing error.
					loginResponseObject.setMessage((String) metaNode
							.opt("message"));

				} else {
					// The "data" node is read only in this branch, so failed responses may omit
					// it.
					loginResponseObject
							.setAccessToken(dataNode.optString("access_token"));
					loginResponseObject.setTokenType(dataNode
							.optString("token_type"));
					loginResponseObject.setCustomerId(dataNode
							.optString("customer_id"));
					loginResponseObject.setCustomerType(dataNode
							.optString("customer_type"));
					loginResponseObject.setExpiryDate(dataNode
							.optString("expires"));
					loginResponseObject.setExpiryRemainingTime(dataNode
							.optInt("expires_in"));
					loginResponseObject.setSessionId(dataNode
							.optString("session_id"));
					loginResponseObject.setRefresh_token(dataNode
							.optString("refresh_token"));
					// getInt throws when fb_reset is missing or not numeric, so a successful login
					// without that field fails as a parsing error.
					loginResponseObject.setFb_reset(dataNode.getInt("fb_reset"));}


		} catch (Exception e) {
			e.printStackTrace();
			// Logs the failure and rethrows it as an ApiParsingException naming this class.
			throw new ApiParsingException(e, "Parsing Error in"
					+ LoginResponseNewObject.class.getCanonicalName());
		}
		return loginResponseObject;
	}

	public int getResponseStatus() {
		return responseStatus;
	}

	public void setResponseStatus(int responseStatus) {
		this.responseStatus = responseStatus;
	}
}
