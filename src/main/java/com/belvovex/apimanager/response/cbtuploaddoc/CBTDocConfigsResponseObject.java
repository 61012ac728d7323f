/*
 * Builds document upload settings from a network response map whose "meta" and "data" entries are
 * already JSONObjects. getResponseModel parses meta first with setMetaValue, then data with
 * setDataValue, stores both on this instance and returns it.
 */
package com.belvovex.apimanager.response.cbtuploaddoc;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.common.Meta;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CBTDocConfigsResponseObject extends BaseResponseObject {

    public boolean isRequired;
    public Meta meta;
    public ArrayList<String> listIDs;

    public ArrayList<String> getListIDs() {
        return listIDs;
    }

    public Meta getMeta() {
        return meta;
    }

    @Override
    public BaseResponseObject getResponseModel(final HashMap<String, Object> networkResponse, final BaseResponseObject responseObject) throws SQException {
        try {
            JSONObject metaJson = (JSONObject) networkResponse.get("meta");
            // Meta is parsed before data, so an exception here also skips the data block and
            // leaves isRequired and listIDs as they were.
            setMetaValue(metaJson);
            JSONObject dataObj = (JSONObject) networkResponse.get("data");
            setDataValue(dataObj);
        } catch (Exception e) {

        }
        return this;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public void setListIDs(ArrayList<String> docIDs) {
        this.listIDs = docIDs;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public void setRequired(boolean required) {
        isRequired = required;
    }

    private void setDataValue(JSONObject dataObj) throws JSONException {
        // Each key is checked with has(), so an absent key leaves the field at its current value;
        // optBoolean yields false for values it cannot read as a boolean.
        if (dataObj.has("required")) {
            this.setRequired(dataObj.optBoolean("required"));
        }
        if (dataObj.has("documents")) {
            ArrayList<String> documetsList = new ArrayList<>();
            JSONArray docsArray = dataObj.optJSONArray("documents");
            for(int i=0;i<docsArray.length();i++){
                // optString turns non-string elements into their text form, so numeric IDs become
                // strings.
                documetsList.add(docsArray.optString(i));
            }
            // An empty "documents" array leaves listIDs unset rather than replacing it with an
            // empty list.
            if (documetsList.size() > 0) {
                this.setListIDs(documetsList);
            }
        }

    }

    private void setMetaValue(JSONObject metaJson) throws JSONException {
        // A new Meta is always built and assigned, even when none of the three keys are present.
        Meta meta = new Meta();
        if (metaJson.has("status")) {
            meta.setStatusCode(metaJson.getInt("status"));
        }
        if (metaJson.has("response")) {
            meta.setStatusResponse(metaJson.getString("response"));
        }
        if (metaJson.has("message")) {
            meta.setStatusMessage(metaJson.getString("message"));
        }
        this.setMeta(meta);
    }
}
