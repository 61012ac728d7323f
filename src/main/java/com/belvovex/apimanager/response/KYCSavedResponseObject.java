/*
 * Binds the "data" JSON of an API reply onto a new KYCSavedResponseObject with Gson, giving the
 * document flag, the two note texts and the list of KYCDocuments. No responseMessage step follows,
 * so the inherited message stays as Gson bound it. Error fields are then copied from "meta" only
 * when its status is not "200". Any failure, including a missing "data" or "meta" entry, prints
 * its stack trace and surfaces as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.kyc.KYCDocuments;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class KYCSavedResponseObject extends BaseResponseObject {

    public int has_documents;
    public String input_field_note;
    public String identity_message;
    /**
     * Gson builds this list from a JSON array named "documents"; when the key is absent the field
     * stays null, so callers must check before iterating.
     */
    public ArrayList<KYCDocuments> documents;

    public ArrayList<KYCDocuments> getDocuments() {
        return documents;
    }

    public int getHas_documents() {
        return has_documents;
    }

    public String getIdentity_message() {
        return identity_message;
    }

    public String getInput_field_note() {
        return input_field_note;
    }

    public void setDocuments(ArrayList<KYCDocuments> documents) {
        this.documents = documents;
    }

    public void setHas_documents(int has_documents) {
        this.has_documents = has_documents;
    }

    public void setIdentity_message(String identity_message) {
        this.identity_message = identity_message;
    }

    public void setInput_field_note(String input_field_note) {
        this.input_field_note = input_field_note;
    }


    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> response, BaseResponseObject response1) throws SQException {
        try {
            JSONObject responseJsonObject = (JSONObject) response.get("data");
            Gson gson = new Gson();
            // A new instance is created and returned rather than this, so the receiver's own
            // fields are left unchanged.
            KYCSavedResponseObject responseObject = gson.fromJson(responseJsonObject.toString(), KYCSavedResponseObject.class);


            JSONObject metaNodes = (JSONObject) response.get("meta");

            if (metaNodes.has("status")) {
                // For example, status "500" with response "fail" and an empty message sets status
                // "500" and response "fail" but leaves error details unset, because optString
                // gives "" for a missing message.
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
            throw new ApiParsingException(e, "Other Parsing Error in" + KYCSavedResponseObject.class.getCanonicalName());
        }

    }
}
