/*
 * Parses the reply to adding a KYC document into a KYCAddDocumentResponseObject that Gson builds
 * from the "data" object. Whatever getMessage returns after that mapping is moved to
 * responseMessage, and the message is then cleared. The status, response and message from meta are
 * applied only when a status is present and it is not "200".
 */
package com.belvovex.apimanager.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

public class KYCAddDocumentResponseObject extends BaseResponseObject {

	public int document_added;
	public int id_document;
	public String responseMessage;

	public int getDocument_added() {
		return document_added;
	}

	public void setDocument_added(int document_added) {
		this.document_added = document_added;
	}

	public int getId_document() {
		return id_document;
	}

	public void setId_document(int id_document) {
		this.id_document = id_document;
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}

	@Override
	public BaseResponseObject getResponseModel(HashMap<String, Object> responseBundleHashMap, BaseResponseObject baseResponseObject) throws SQException {
		// Its return value is discarded; the method builds and returns a separate object created
		// by Gson.
		super.getResponseModel(responseBundleHashMap, baseResponseObject);
		JSONObject dataObject = null;
		try {

			dataObject = (JSONObject) responseBundleHashMap.get("data");

			Gson gson = new Gson();
			// Gson maps data keys onto fields by name, so document_added and id_document come
			// straight from the JSON keys of the same name, and keys without a matching field are
			// ignored.
			KYCAddDocumentResponseObject kycAddDocumentResponseObject = gson.fromJson(dataObject.toString(), KYCAddDocumentResponseObject.class);

			kycAddDocumentResponseObject.setResponseMessage(kycAddDocumentResponseObject.getMessage());
			kycAddDocumentResponseObject.setMessage("");
			JSONObject metaObject = (JSONObject) responseBundleHashMap.get("meta");
			// With status "200" or no status, meta is not copied, and status and response stay as
			// Gson left them. A missing "meta" throws here and ends in ApiParsingException.
			if (metaObject.has("status") && !"200".equalsIgnoreCase(metaObject.optString("status"))) {
				kycAddDocumentResponseObject.setStatus(metaObject.optString("status"));
				if (metaObject.has("response")) {
					kycAddDocumentResponseObject.setResponse(metaObject.optString("response"));
				}
				String errorMessage = metaObject.optString("message");
				// An empty or missing meta message leaves errorDetails unset.
				if (!TextUtils.isEmpty(errorMessage)) {
					kycAddDocumentResponseObject.setErrorDetails(errorMessage);
				}
			}

			return kycAddDocumentResponseObject;

		} catch (final Exception e) {
			e.printStackTrace();
			throw new ApiParsingException(e, "Other Parsing Error in" + KYCAddDocumentResponseObject.class.getCanonicalName());

		}
	}

}
