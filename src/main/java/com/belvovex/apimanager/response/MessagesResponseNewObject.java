/*
 * Builds a fresh response object of message strings from an already parsed response map.
 * getResponseModel reads the "data" entry and, only when it is a JSONObject, copies every key into
 * dataMap as text and fills a MsgAPIModel from a fixed set of keys. Separately, a "meta" entry
 * supplies status, response and message. The receiver and the passed baseResponseObject are not
 * read; callers must use the returned object. Any exception raised while parsing reaches the
 * caller as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class MessagesResponseNewObject extends BaseResponseObject {

	public MsgAPIModel msgAPIModel;
	/**
	 * Starts empty and is only added to by setDataMap, so keys from an earlier fill stay unless
	 * overwritten.
	 */
	public HashMap<String, String> dataMap = new HashMap<>();

	public HashMap<String, String> getDataMap() {
		return dataMap;
	}

	public MsgAPIModel getMsgAPIModel() {
		return msgAPIModel;
	}

	@Override
	public BaseResponseObject getResponseModel(HashMap<String, Object> responseMap,
			BaseResponseObject baseResponseObject) throws SQException {
		MessagesResponseNewObject msgNewObject = new MessagesResponseNewObject();
		JSONObject obj = null;
		try {
			Object object = responseMap.get("data");
			if (object instanceof JSONObject) {
				// Rebuilds the object from its JSON text, so obj is a separate copy and later
				// reads do not touch the map's value.
				obj = new JSONObject(object.toString());
				HashMap<String, String> dataMap = new HashMap<>();
				Iterator<String> iter = obj.keys();
				while (iter.hasNext()) {
					String key = iter.next();
					// optString gives the text form of each value, so numbers and nested objects
					// or arrays land in the map as strings.
					dataMap.put(key, obj.optString(key));
				}
				msgNewObject.setDataMap(dataMap);
			}
			// Unlike "data", "meta" is cast without a type check: a missing entry gives null and
			// is skipped, but any non-JSONObject value throws ClassCastException, which the catch
			// below wraps.
			JSONObject metaObj = (JSONObject) responseMap.get("meta");
			if(metaObj!=null){
				msgNewObject.setStatus(metaObj.optString("status"));
				msgNewObject.setResponse(metaObj.optString("response"));
				msgNewObject.setMessage(metaObj.optString("message"));
			}
			// obj is non-null only when "data" was a JSONObject; otherwise msgAPIModel is left
			// null and callers of getMsgAPIModel must handle that.
			if(obj!=null){
				MsgAPIModel msgAPIModel = new MsgAPIModel();
				// Each key absent from "data" yields an empty string through optString, so a
				// sparse payload produces a model of blank fields rather than an exception.
				msgAPIModel.setAUTH_OVERLAPP_SIGN_IN_LABEL(obj.optString("AUTH_OVERLAPP_SIGN_IN_LABEL"));
			msgAPIModel.setAUTH_OVERLAPP_1(obj.optString("AUTH_OVERLAPP_1"));
			msgAPIModel.setAUTH_OVERLAPP_2(obj.optString("AUTH_OVERLAPP_2"));
			msgAPIModel.setAUTH_OVERLAPP_EMAIL_LABEL(obj.optString("AUTH_OVERLAPP_EMAIL_LABEL"));
			msgAPIModel.setAUTH_OVERLAPP_SIGN_IN_BUTTON(obj.optString("AUTH_OVERLAPP_SIGN_IN_BUTTON"));
			msgAPIModel.setAUTH_OVERLAPP_REGISTER_LABEL(obj.optString("AUTH_OVERLAPP_REGISTER_LABEL"));
			msgAPIModel.setAUTH_OVERLAPP_REGISTER_BUTTON(obj.optString("AUTH_OVERLAPP_REGISTER_BUTTON"));
			msgAPIModel.setAUTH_OVERLAPP_DESCRIPTION_TOOLTIP(obj.optString("AUTH_OVERLAPP_DESCRIPTION_TOOLTIP"));
			msgAPIModel.setAUTH_OVERLAPP_CONTINUE_BUTTON(obj.optString("AUTH_OVERLAPP_CONTINUE_BUTTON"));
			msgAPIModel.setAUTH_VERIFY_HEADER(obj.optString("AUTH_VERIFY_HEADER"));
			msgAPIModel.setAUTH_VERIFY_TEXT(obj.optString("AUTH_VERIFY_TEXT"));
			msgAPIModel.setAUTH_VERIFY_ENTER_CODE(obj.optString("AUTH_VERIFY_ENTER_CODE"));
			msgAPIModel.setAUTH_VERIFY_BUTTON(obj.optString("AUTH_VERIFY_BUTTON"));
			msgAPIModel.setAUTH_VERIFY_RESEND(obj.optString("AUTH_VERIFY_RESEND"));
			msgAPIModel.setAUTH_HP_TITLE(obj.optString("AUTH_HP_TITLE"));
			msgAPIModel.setAUTH_HP_BODY(obj.optString("AUTH_HP_BODY"));
			msgAPIModel.setAUTH_HP_TITLE(obj.optString("AUTH_HP_TITLE"));
			msgAPIModel.setAUTH_HP_BODY(obj.optString("AUTH_HP_BODY"));
			msgAPIModel.setAUTH_HP_TITLE_OVERLAPPED(obj.optString("AUTH_HP_TITLE_OVERLAPPED"));
			msgAPIModel.setAUTH_HP_BODY_OVERLAPPED(obj.optString("AUTH_HP_BODY_OVERLAPPED"));
			msgAPIModel.setAUTH_HP_TITLE_UNIQUE_SOUQ(obj.optString("AUTH_HP_TITLE_UNIQUE_SOUQ"));
			msgAPIModel.setAUTH_HP_BODY_UNIQUE_SOUQ(obj.optString("AUTH_HP_BODY_UNIQUE_SOUQ"));
			msgAPIModel.setAUTH_HP_TITLE_FACEBOOK(obj.optString("AUTH_HP_TITLE_FACEBOOK"));
			msgAPIModel.setAUTH_HP_BODY_FACEBOOK(obj.optString("AUTH_HP_BODY_FACEBOOK"));
			msgAPIModel.setAMAZON_COPYRIGHT(obj.optString("AMAZON_COPYRIGHT"));
			msgAPIModel.setUSE_VALID_EMAIL_ADDRESS_WITH_YOUR_ACCOUNT(obj.optString("USE_VALID_EMAIL_ADDRESS_WITH_YOUR_ACCOUNT"));
			msgAPIModel.setAUTH_HP_BUTTON(obj.optString("AUTH_HP_BUTTON"));
			msgAPIModel.setAUTH_SIGNIN_TOOLTIP(obj.optString("AUTH_SIGNIN_TOOLTIP"));
			msgAPIModel.setAUTH_FACEBOOK_LOGIN_TOOLTIP(obj.optString("AUTH_FACEBOOK_LOGIN_TOOLTIP"));
			msgAPIModel.setAUTH_FACEBOOK_LOGIN_TOOLTIP2(obj.optString("AUTH_FACEBOOK_LOGIN_TOOLTIP2"));
			msgAPIModel.setUSE_VALID_PHONE_NO_WITH_YOUR_ACCOUNT_TITLE(obj.optString("USE_VALID_PHONE_NO_WITH_YOUR_ACCOUNT_TITLE"));
			msgAPIModel.setUSE_VALID_EMAIL_ADDRESS_WITH_YOUR_ACCOUNT_TITLE(obj.optString("USE_VALID_EMAIL_ADDRESS_WITH_YOUR_ACCOUNT_TITLE"));
			msgAPIModel.setUSE_VALID_EMAIL_ADDRESS_WITH_YOUR_ACCOUNT_MSG(obj.optString("USE_VALID_EMAIL_ADDRESS_WITH_YOUR_ACCOUNT_MSG"));
			msgAPIModel.setUSE_VALID_PHONE_NO_WITH_YOUR_ACCOUNT_MSG(obj.optString("USE_VALID_PHONE_NO_WITH_YOUR_ACCOUNT_MSG"));
				msgAPIModel.setCBT_MAIN_TITLE1(obj.optString("CBT_MAIN_TITLE1"));
				msgAPIModel.setCBT_MAIN_TITLE2(obj.optString("CBT_MAIN_TITLE2"));
				msgAPIModel.setCBT_MAIN_SUBTITLE1(obj.optString("CBT_MAIN_SUBTITLE1"));
				msgAPIModel.setCBT_MAIN_SUBTITLE2(obj.optString("CBT_MAIN_SUBTITLE2"));
				msgAPIModel.setCBT_APP_OPEN_TEXT1(obj.optString("CBT_APP_OPEN_TEXT1"));
				msgAPIModel.setCBT_APP_OPEN_TEXT2(obj.optString("CBT_APP_OPEN_TEXT2"));
				msgAPIModel.setCBT_USE_SOUQ_TEXT1(obj.optString("CBT_USE_SOUQ_TEXT1"));
				msgAPIModel.setCBT_USE_SOUQ_TEXT2(obj.optString("CBT_USE_SOUQ_TEXT2"));
				msgAPIModel.setCBT_ENJOY_SHOPPING_TEXT1(obj.optString("CBT_ENJOY_SHOPPING_TEXT1"));
				msgAPIModel.setCBT_ENJOY_SHOPPING_TEXT2(obj.optString("CBT_ENJOY_SHOPPING_TEXT2"));
				msgAPIModel.setCONTINUE_SHOPPING_TEXT1(obj.optString("CONTINUE_SHOPPING_TEXT1"));
				msgAPIModel.setCONTINUE_SHOPPING_TEXT2(obj.optString("CONTINUE_SHOPPING_TEXT2"));
				msgAPIModel.setNEED_HELP_TEXT1(obj.optString("NEED_HELP_TEXT1"));
				msgAPIModel.setNEED_HELP_TEXT2(obj.optString("NEED_HELP_TEXT2"));
				msgAPIModel.setFREQUENTLY_TEXT1(obj.optString("FREQUENTLY_TEXT1"));
				msgAPIModel.setFREQUENTLY_TEXT2(obj.optString("FREQUENTLY_TEXT2"));
				msgAPIModel.setOPEN_AMAZON_APP(obj.optString("OPEN_AMAZON_APP"));
				msgAPIModel.setINSTALL_AMAZON_APP(obj.optString("INSTALL_AMAZON_APP"));
				msgAPIModel.setUAE_LINK1(obj.optString("UAE_LINK1"));
				msgAPIModel.setUAE_LINK2(obj.optString("UAE_LINK2"));
			// The model is attached only after every field is set, so a failure partway leaves it
			// unset on a result that is never returned.
			msgNewObject.setMsgAPIModel(msgAPIModel);
			}

		} catch (Exception e) {
			// Wraps every failure, including cast and JSON errors, keeping the cause and naming
			// this class in the message.
			throw new ApiParsingException(e, "Parsing Error in" + MessagesResponseNewObject.class.getCanonicalName());
		}
		return msgNewObject;
	}

	/**
	 * Merges with putAll instead of replacing the reference: for example, existing {a=1} plus
	 * {a=2, b=3} gives {a=2, b=3}, and a null argument throws.
	 */
	public void setDataMap(HashMap<String, String> dataMap) {
		this.dataMap.putAll(dataMap);
	}

	public void setArrayList() {
	}

	public void setMsgAPIModel(MsgAPIModel msgAPIModel) {
		this.msgAPIModel = msgAPIModel;
	}

}
