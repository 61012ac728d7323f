/*
 * Fills a ticket-creation result from a parsed response map: the "meta" object sets the inherited
 * status, response and message plus the success flag, and then the "data" object sets
 * ticketSuccess and msg. Two separate outcomes are kept, success from the meta status code and
 * ticketSuccess from the data body, so one can be true while the other is false. Parsing failures
 * are rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response.cancellationreasons;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

public class CancellationTicketResponseObject extends BaseResponseObject {

    public String msg;

    public boolean success;

    public boolean ticketSuccess;

    private void setDataValues(JSONObject dataObject) {

        if (dataObject.has("success")) {
            // optBoolean accepts a boolean or the strings "true" and "false", and yields false for
            // anything else.
            setTicketSuccess(dataObject.optBoolean("success"));
        }
        if (dataObject.has("message")) {
            // Stored in msg, apart from the message that setMetaValues takes from the meta object.
            setMsg(dataObject.optString("message"));
        }
    }

    private void setMetaValues(JSONObject metaObject) throws Exception {

        if (metaObject.has("status")) {
            setStatus(metaObject.optString("status"));
            // A status that is not an integer throws here; getResponseModel catches the exception
            // and rethrows it as ApiParsingException.
            int status = Integer.parseInt(getStatus());
            if (status == 200) {
                setSuccess(true);
            } else {
                setSuccess(false);
            }
        }
        if (metaObject.has("response")) {
            setResponse(metaObject.optString("response"));
        }
        if (metaObject.has("message")) {
            setMessage(metaObject.optString("message"));
        }
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isTicketSuccess() {
        return ticketSuccess;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> responseMap, BaseResponseObject responseObject) throws SQException {
        try {
            Object meta = responseMap.get("meta");
            Object data = responseMap.get("data");

            if (meta != null && meta instanceof JSONObject) {
                setMetaValues((JSONObject) meta);
            }
            if (data != null && data instanceof JSONObject) {
                setDataValues((JSONObject) data);
            }
            return this;

        } catch (Exception e) {
            throw new ApiParsingException(e, "Parsing Error in" + CancellationTicketResponseObject.class.getCanonicalName());
        }
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTicketSuccess(boolean ticketSuccess) {
        this.ticketSuccess = ticketSuccess;
    }
}
