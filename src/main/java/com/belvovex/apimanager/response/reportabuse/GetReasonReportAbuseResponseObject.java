/*
 * Parses the report-abuse reasons response into a fresh object holding a Meta, a message and a
 * list of reasons. getResponseModel first tries to read "meta" through setMetaValue and ignores
 * any failure there. It then reads "data" for the message and for the reasons that
 * getAllReportAbuse collects. Only a failure while reading data becomes an ApiParsingException.
 */
package com.belvovex.apimanager.response.reportabuse;

import android.text.TextUtils;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.common.Meta;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetReasonReportAbuseResponseObject extends BaseResponseObject {
    /**
     * Set from the "meta" object by setMetaValue; stays null when that object is missing or
     * malformed, because that failure is ignored.
     */
    public Meta meta;
    /**
     * Holds only reasons whose id and text are both non-empty, kept in the server's order.
     */
    public ArrayList<ReasonReportAbuse> listReasonReportAbuse;

    /**
     * @return the listReasonReportAbuse
     */
    public ArrayList<ReasonReportAbuse> getListReasonReportAbuse() {
        return listReasonReportAbuse;
    }

    /**
     * @param listReasonReportAbuse the listReasonReportAbuse to set
     */
    public void setListReasonReportAbuse(ArrayList<ReasonReportAbuse> listReasonReportAbuse) {
        this.listReasonReportAbuse = listReasonReportAbuse;
    }

    /**
     * @return the messageReportAbuse
     */
    public String getMessageReportAbuse() {
        return messageReportAbuse;
    }

    /**
     * @param messageReportAbuse the messageReportAbuse to set
     */
    public void setMessageReportAbuse(String messageReportAbuse) {
        this.messageReportAbuse = messageReportAbuse;
    }

    /**
     * @return the meta
     */
    public Meta getMeta() {
        return meta;
    }

    /**
     * @param meta the meta to set
     */
    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    /**
     * Taken from data's "abuse_message"; org.json's optString gives an empty string when the key
     * is absent.
     */
    public String messageReportAbuse;

    public GetReasonReportAbuseResponseObject() {
        super();
    }

    @Override
    public BaseResponseObject getResponseModel(final HashMap<String, Object> responseMap, final BaseResponseObject requestModel) throws SQException {
        // A new instance is filled and returned, and the instance this method is called on is left
        // unchanged.
        final GetReasonReportAbuseResponseObject responseObject = new GetReasonReportAbuseResponseObject();
        try {
            // A missing entry, a wrong type, or a status that cannot be read as an int all land in
            // the empty catch, so the reasons are still parsed.
            responseObject.setMetaValue((JSONObject) responseMap.get("meta"));
        } catch (Exception e) {
        }
        try {
            // A missing or non-object "data" throws here or on the next line, which the catch
            // wraps in an ApiParsingException.
            JSONObject dataObject = (JSONObject) responseMap.get("data");

            responseObject.setMessageReportAbuse(dataObject.optString("abuse_message"));
            responseObject.setListReasonReportAbuse(getAllReportAbuse(dataObject));
            return responseObject;
        } catch (Exception e) {
            throw new ApiParsingException(e, "Parsing Error in" + GetReasonReportAbuseResponseObject.class.getCanonicalName());
        }
    }

    /**
     * get list of reason report abuse
     *
     * @param dataObject json object
     * @return {@link ArrayList<ReasonReportAbuse> } list of reason report abuse.
     */
    private ArrayList<ReasonReportAbuse> getAllReportAbuse(final JSONObject dataObject) {
        ArrayList<ReasonReportAbuse> list = new ArrayList<>();
        // If "reasons" is absent or not an array, optJSONArray returns null and the loop throws,
        // so the whole parse ends in an ApiParsingException.
        JSONArray reportAbuseArr = dataObject.optJSONArray("reasons");
        for (int i = 0; i < reportAbuseArr.length(); i++) {
            ReasonReportAbuse reasonReportAbuse = new ReasonReportAbuse();
            // An element that is not an object yields null here and the next call throws.
            JSONObject reasonReportAbuseObj = reportAbuseArr.optJSONObject(i);
            String id = reasonReportAbuseObj.optString("id");
            reasonReportAbuse.setId(id);
            String reason = reasonReportAbuseObj.optString("text");
            reasonReportAbuse.setReason(reason);

            // For example, {"id":"4","text":""} is dropped, while {"id":"4","text":"Spam"} is
            // kept.
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(reason)) {
                list.add(reasonReportAbuse);
            }

        }
        return list;
    }

    /**
     * Each key is read only if present, so an absent key leaves that Meta field at its default.
     * getInt throws when "status" cannot be converted to an int, and in that case the Meta is
     * never stored.
     */
    private void setMetaValue(final JSONObject metaObject) throws JSONException {
        Meta meta = new Meta();
        if (metaObject.has("status")) {
            meta.setStatusCode(metaObject.getInt("status"));
        }
        if (metaObject.has("response")) {
            meta.setStatusResponse(metaObject.getString("response"));
        }
        if (metaObject.has("message")) {
            meta.setStatusMessage(metaObject.getString("message"));
        }
        setMeta(meta);
    }
}
