/*
 * Builds a RefreshTokenResponseObject from a map whose "data" and "meta" entries are already
 * JSONObjects, not a raw string to parse. Token fields come from data and status fields from meta.
 * Each is copied only when its key is present, so absent ones stay null. Any failure, such as a
 * missing entry or a value of another type, becomes an ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

public class RefreshTokenResponseObject extends BaseResponseObject {

	public String access_token;
	public String customer_id;
	public String expires;
	public String expires_in;
	public String session_id;
	public String token_type;

	public String getAccess_token() {
		return access_token;
	}

	public String getCustomer_id() {
		return customer_id;
	}

	public String getExpires() {
		return expires;
	}

	public String getExpires_in() {
		return expires_in;
	}

	public String getSession_id() {
		return session_id;
	}

	public String getToken_type() {
		return token_type;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}

	public void setExpires(String expires) {
		this.expires = expires;
	}

	public void setExpires_in(String expires_in) {
		this.expires_in = expires_in;
	}

	public void setSession_id(String session_id) {
		this.session_id = session_id;
	}

	public void setToken_type(String token_type) {
		this.token_type = token_type;
	}

	/**
	 * Fills and returns a new instance; this object and baseResponseObject are left unchanged.
	 */
	@Override
	public BaseResponseObject getResponseModel(HashMap<String, Object> map, BaseResponseObject baseResponseObject)
			throws SQException {
		RefreshTokenResponseObject model = new RefreshTokenResponseObject();
		try {
			// If data is missing, the first has call throws. If only meta is missing, the token
			// fields are copied before meta.has throws. A value of another type fails the cast. In
			// every case the catch turns the failure into ApiParsingException.
			JSONObject data = (JSONObject) map.get("data");
			JSONObject meta = (JSONObject) map.get("meta");
			// optString converts non-string values to text, so a numeric expires_in such as 3600
			// is stored as "3600".
			if (data.has("access_token"))
				model.setAccess_token(data.optString("access_token"));
			if (data.has("customer_id"))
				model.setCustomer_id(data.optString("customer_id"));
			if (data.has("expires"))
				model.setExpires(data.optString("expires"));
			if (data.has("expires_in"))
				model.setExpires_in(data.optString("expires_in"));
			if (data.has("session_id"))
				model.setSession_id(data.optString("session_id"));
			if (data.has("token_type"))
				model.setToken_type(data.optString("token_type"));
			// These three values go to setters inherited from BaseResponseObject.
			if (meta.has("message"))
				model.setMessage(meta.optString("message"));
			if (meta.has("response"))
				model.setResponse(meta.optString("response"));
			if (meta.has("status"))
				model.setStatus(meta.optString("status"));
		} catch (Exception e) {
			throw new ApiParsingException(e, "Parsing Error in" + RefreshTokenResponseObject.class.getCanonicalName());
		}
		return model;
	}

}
