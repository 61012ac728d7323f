/*
 * Fills the instance it is called on with the outcome of a cancel request. getResponseModel reads
 * meta first, where a status code from 200 to 299 sets success to true. It then reads the data
 * entries: a status above 0 puts the entry's unit id in the cancelled list, and anything else puts
 * it in the uncancelled list, clears success and may overwrite the message. Because data runs
 * after meta, one failed unit makes success false even when the meta status is 2xx.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used for the Cancel order API response.
 */

public class CancelOrderResponseObject extends BaseResponseObject {
    public ArrayList<String> cancelledUnitID;
    public ArrayList<String> unCancelledUnitID;
    public boolean success;

    /**
     * Creating the lists here keeps both getters from returning null when data is absent.
     */
    public CancelOrderResponseObject() {
        cancelledUnitID = new ArrayList<String>();
        unCancelledUnitID = new ArrayList<String>();
    }


    private void setDataValues(JSONArray dataArr) throws JSONException {

        for (int i = 0; i < dataArr.length(); i++) {
            JSONObject cancelObj = dataArr.getJSONObject(i);
            // Entries without a "status" key are ignored entirely.
            if(cancelObj.has("status")) {
                // optInt gives 0 for a non-numeric status, so such an entry counts as not
                // cancelled.
                int status = cancelObj.optInt("status");
                String unitNo = null;
                if(cancelObj.has("order_unit_id")){
                    unitNo = cancelObj.getString("order_unit_id");
                }

                // A status of 1 counts as cancelled; 0 or -1 counts as not cancelled.
                if (status > 0) {
                    if(unitNo != null) {
                        cancelledUnitID.add(unitNo);
                    }
                } else {
                    if(unitNo != null) {
                        unCancelledUnitID.add(unitNo);
                    }
                    if(cancelObj.has("message")){
                        // Overwrites the meta message; when several units fail, the last one's
                        // message remains.
                        this.setMessage(cancelObj.getString("message"));
                    }
                    setSuccess(false);
                }
            }
        }
    }

    private void setMetaValues(JSONObject metaObj) throws Exception {

        if (metaObj.has("status")) {
            setStatus(metaObj.getString("status"));
            // A non-numeric status such as "OK" throws NumberFormatException and becomes
            // ApiParsingException. "204" sets success to true, while "400" leaves the default
            // false.
            int statusCode = Integer.parseInt(getStatus());
            if (statusCode >= 200 && statusCode < 300) {
                setSuccess(true);
            }
        }

        if (metaObj.has("response")) {
            setResponse(metaObj.getString("response"));
        }

        if (metaObj.has("message")) {
            setMessage(metaObj.getString("message"));
        }
    }

    public ArrayList<String> getCancelledUnitIDs() {

        return cancelledUnitID;
    }


    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> responseMap, BaseResponseObject baseResponse) throws SQException {
        try {

            Object meta = responseMap.get("meta");

            Object dataArr = responseMap.get("data");

            // Meta must be read before data so that a failed unit can reset the success set from
            // meta.
            if ( meta != null && meta instanceof JSONObject) {
                this.setMetaValues((JSONObject) meta);
            }
            if (dataArr != null && dataArr instanceof JSONArray) {
                this.setDataValues((JSONArray) dataArr);
            }



        } catch (Exception e) {
            throw new ApiParsingException(e, "Parsing Error in" + CancelOrderResponseObject.class.getCanonicalName());
        }
        return this;
    }


    public ArrayList<String> getUnCancelledUnitIDs() {

        return unCancelledUnitID;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
