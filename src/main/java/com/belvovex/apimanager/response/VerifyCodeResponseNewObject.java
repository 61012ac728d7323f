/*
 * Copies status and response from the parsed "meta" object into a new VerifyCodeResponseNewObject.
 * Both stay unset when meta is absent. A meta entry of another type throws ClassCastException,
 * which is rethrown as ApiParsingException. The "data" entry is never read.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

public class VerifyCodeResponseNewObject extends BaseResponseObject {
	
	@Override
	public BaseResponseObject getResponseModel(HashMap<String, Object> jsonHashMap, BaseResponseObject baseResponseObject) throws SQException {
		VerifyCodeResponseNewObject responseObject = new VerifyCodeResponseNewObject();

		try {
			JSONObject meta = (JSONObject) jsonHashMap.get("meta");
			if (meta != null) {
				responseObject.setStatus(meta.optString("status"));
				responseObject.setResponse(meta.optString("response"));
			}
		} catch (Exception e) {
			throw new ApiParsingException(e,
					"Parsing Error in" + VerifyCodeResponseNewObject.class.getCanonicalName());
		}
		return responseObject;

	}


}
