/*
 * Turns an API reply map into a KYCUpdateDocumentResponseObject. Gson binds "data" onto a new
 * instance, giving document_updated and id_document, then the bound message is moved into
 * responseMessage and the inherited one set to "". A status other than "200" in "meta" copies the
 * status, the response text and any non-empty message as error details. Parsing errors of any kind
 * are rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

public class KYCUpdateDocumentResponseObject extends BaseResponseObject {
    /**
     * Bound by Gson from the key of the same name, as is id_document; an absent key leaves the int
     * at 0.
     */
    public int document_updated;
    public String responseMessage;
    public int id_document;

    public int getDocument_updated() {
        return document_updated;
    }

    public void setDocument_updated(int document_updated) {
        this.document_updated = document_updated;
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
    public BaseResponseObject getResponseModel(HashMap<String, Object> response, BaseResponseObject response1) throws SQException {
        try {
            JSONObject responseJsonObject = (JSONObject) response.get("data");
            Gson gson = new Gson();
            KYCUpdateDocumentResponseObject responseObject = gson.fromJson(responseJsonObject.toString(), KYCUpdateDocumentResponseObject.class);

            // The order matters: reading getMessage before setMessage("") is what keeps the text.
            responseObject.setResponseMessage(responseObject.getMessage());
            responseObject.setMessage("");


            JSONObject metaNodes = (JSONObject) response.get("meta");

            // A missing status or "200" skips the block; "401", for example, copies "401" into
            // status plus any response and message present.
            if (metaNodes.has("status")) {
                if (!"200".equalsIgnoreCase(metaNodes.optString("status"))) {

                    responseObject.setStatus(metaNodes.optString("status"));
                    if (metaNodes.has("response")) {
                        responseObject.setResponse(metaNodes.optString("response"));
                    }

                    String message = metaNodes.optString("message");
                    if (!TextUtils.isEmpty(message)) {
                        responseObject.setErrorDetails(message);
                    }

                }
            }
            return responseObject;
        } catch (Exception e) {
            e.printStackTrace();
            throw new ApiParsingException(e, "Other Parsing Error in" + KYCUpdateDocumentResponseObject.class.getCanonicalName());
        }

    }
}
