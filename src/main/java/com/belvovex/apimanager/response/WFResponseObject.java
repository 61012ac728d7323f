/*
 * Turns the raw JSON text under "response" into a two-level map. Each top-level key maps to a map
 * from its inner keys to WFNavInfo entries holding content, image and a trimmed title. This parser
 * fills and returns the receiver itself, replacing wfHomeData on each successful call. formatData
 * can also be called directly with an already-parsed object.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.wfresponse.WFNavInfo;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class WFResponseObject extends BaseResponseObject {
	
	public static final long serialVersionUID = -2513783814982611769L;
	
	/**
	 * The outer key is the top-level JSON key and the inner key is the second-level key; HashMap
	 * keeps neither key order.
	 */
	public HashMap<String, HashMap<String, WFNavInfo>> wfHomeData; // Full data stored here
	
	/**
	 * optString yields "" for a missing field; the title has its surrounding whitespace removed.
	 */
	private WFNavInfo getNAvInfo(JSONObject jsonObject) throws Exception{
		WFNavInfo wfNavInfo = new WFNavInfo();
		wfNavInfo.setContent(jsonObject.optString("content"));
		wfNavInfo.setImage(jsonObject.optString("image"));
		try {
			wfNavInfo.setTitle(jsonObject.optString("title").trim());
		} catch (Exception e) {
			wfNavInfo.setTitle(jsonObject.optString("title"));
		}
		return wfNavInfo;
	}
	
	private HashMap<String, WFNavInfo> getSubWFData(JSONObject jsonObject) throws Exception{
		HashMap<String, WFNavInfo> subWFInfo = new HashMap<String, WFNavInfo>();
		Iterator<String> iterator = jsonObject.keys();
		String key;
		while(iterator.hasNext()){
			key = iterator.next();
			// optJSONObject returns null for a value that is not an object, and getNAvInfo then
			// fails with a NullPointerException that aborts the whole parse.
			subWFInfo.put(key, getNAvInfo(jsonObject.optJSONObject(key)));
		}
		return subWFInfo;
	}

	public void formatData(JSONObject response) throws Exception{
		HashMap<String, HashMap<String, WFNavInfo>> wfHomeData = new HashMap<String, HashMap<String,WFNavInfo>>();
		Iterator<String> mainIterator = response.keys();
		String key;
		JSONObject jsonObject;
		while (mainIterator.hasNext()) {
			key = mainIterator.next();
			// getJSONObject throws JSONException for any top-level value that is not an object, so
			// one such entry fails the entire response.
			jsonObject = response.getJSONObject(key);
			wfHomeData.put(key, getSubWFData(jsonObject));
		}
		// The field is assigned only after the loop completes, so a failure partway through leaves
		// the previous wfHomeData in place.
		setWfHomeData(wfHomeData);
	}
	
	@Override
	public BaseResponseObject getResponseModel(HashMap<String, Object> jsonHashMap,	BaseResponseObject baseResponseObject) throws SQException {
		// This call sits outside the try, so a missing "response" entry throws
		// NullPointerException directly instead of ApiParsingException.
		String response = jsonHashMap.get("response").toString();
        try {
        	JSONObject jsonObject = new JSONObject(response);
        	formatData(jsonObject);
            return this;
        } catch (Exception e) {
            throw new ApiParsingException(e, "Parsing Error in WFResponseObject");
        }
	}

	public HashMap<String, HashMap<String, WFNavInfo>> getWfHomeData() {
		return wfHomeData;
	}

	public void setWfHomeData(HashMap<String, HashMap<String, WFNavInfo>> wfHomeData) {
		this.wfHomeData = wfHomeData;
	}
	
}
