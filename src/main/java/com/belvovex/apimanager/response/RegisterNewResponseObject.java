/*
 * Fills this RegisterNewResponseObject in place from a map holding already parsed JSON. Status,
 * response and message come from a "meta" object, and the customer id comes from the first element
 * of a "data" array. Each part is read in its own try block with failures ignored, so a bad meta
 * does not stop data from being read.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterNewResponseObject extends BaseResponseObject {
	public String idCustomer;

	/**
	 * @return the idCustomer
	 */
	public String getIdCustomer() {
		return idCustomer;
	}

	/**
	 * @param idCustomer
	 *            the idCustomer to set
	 */
	public void setIdCustomer(String idCustomer) {
		this.idCustomer = idCustomer;
	}

	@Override
	public BaseResponseObject getResponseModel(HashMap<String, Object> response, BaseResponseObject baseResponseObject) throws SQException {
		try {
			Object meta = response.get("meta");
			if (meta != null && meta instanceof JSONObject) {
				JSONObject metaObject = (JSONObject) meta;
				// getString throws for a missing key, so reading stops at the first absent field
				// and earlier ones keep their values. For example, without "message", status and
				// response are still set.
				this.setStatus(metaObject.getString("status"));
				this.setResponse(metaObject.getString("response"));
				this.setMessage(metaObject.getString("message"));
			}
		} catch (Exception e) {
		}
		try {
			Object data = response.get("data");
			if (data != null && data instanceof JSONArray) {
				JSONArray dataArray = (JSONArray) data;
				JSONObject dataObject = dataArray.getJSONObject(0);
				// A data value that is not a JSONArray, or whose first element lacks id_customer,
				// leaves idCustomer unchanged.
				this.setIdCustomer(dataObject.getString("id_customer"));
			}
		} catch (Exception e) {
		}

		// Returns the receiver itself, so a repeated call overwrites only the fields it finds.
		return this;
	}

}
