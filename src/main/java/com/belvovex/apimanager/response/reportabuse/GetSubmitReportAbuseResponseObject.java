/*
 * Parses the result of submitting an abuse report into a fresh object. getResponseModel first
 * fills a Meta from "meta" through setMetaValue and ignores any failure there. It then reads a
 * status and a message from "data". Only a failure while reading data surfaces, as an
 * ApiParsingException.
 */
package com.belvovex.apimanager.response.reportabuse;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.common.Meta;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSubmitReportAbuseResponseObject extends BaseResponseObject {

    /**
     * @return the messageValue
     */
    public String getMessageValue() {
        return messageValue;
    }

    /**
     * @param meta the meta to set
     */
    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    /**
     * @param messageValue the messageValue to set
     */
    public void setMessageValue(String messageValue) {
        this.messageValue = messageValue;
    }

    /**
     * @return the statusValue
     */
    public int getStatusValue() {
        return statusValue;
    }

    /**
     * @param statusValue the statusValue to set
     */
    public void setStatusValue(int statusValue) {
        this.statusValue = statusValue;
    }

    /**
     * Read from data's "status" with optInt, so it is 0 when the key is missing or not numeric. It
     * is kept apart from the meta status code.
     */
    public int statusValue;
    public String messageValue;
    public Meta meta;

    /**
     * @return the meta
     */
    public Meta getMeta() {
        return meta;
    }

    public GetSubmitReportAbuseResponseObject() {
        super();
    }

    @Override
    public BaseResponseObject getResponseModel(final HashMap<String, Object> responseMap, final BaseResponseObject requestModel) throws SQException {
        final GetSubmitReportAbuseResponseObject responseObject = new GetSubmitReportAbuseResponseObject();
        try {
            // Errors here are ignored on purpose, so meta stays null and data is still parsed.
            responseObject.setMetaValue((JSONObject) responseMap.get("meta"));
        } catch (Exception e) {}
        try {
            // A missing "data" entry makes the next line throw, and the partly filled object is
            // discarded when the catch rethrows.
            JSONObject dataObject = (JSONObject) responseMap.get("data");
            responseObject.setStatusValue(dataObject.optInt("status"));

            responseObject.setMessageValue(dataObject.optString("message"));

            return responseObject;
        } catch (Exception e) {
            throw new ApiParsingException(e, "Parsing Error in" + GetSubmitReportAbuseResponseObject.class.getCanonicalName());
        }
    }

    /**
     * getInt throws if "status" cannot be converted to an int, and then the Meta is never stored.
     * Absent keys leave their fields at defaults.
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
