/*
 * Turns a parsed response map into a list of cancellation reasons plus the status fields inherited
 * from BaseResponseObject. getResponseModel reads the "meta" object first, filling status,
 * response, message and the success flag. It then reads the "data" array, building one
 * CancelReasonsData per element and storing the list. Any exception raised while parsing is
 * rethrown as ApiParsingException, and the same instance is returned filled in.
 */
package com.belvovex.apimanager.response.cancellationreasons;

import android.text.TextUtils;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CancellationReasonResponseObject extends BaseResponseObject {

    public ArrayList<CancelReasonsData> cancelReasonsDataArrayList;

    public boolean success;

    /**
     * Builds a fresh list on each call and replaces any earlier one, so an empty array yields an
     * empty list rather than null.
     */
    private void setDataValues(JSONArray dataJsonArray) {
        /**
         * Removing null values at first level of creation in loop before setting them to the arrayList
         */
        ArrayList<CancelReasonsData> tempArrayList = new ArrayList<>();
        for (int index = 0; index < dataJsonArray.length(); index++) {
            JSONObject cancelReasonsObject = dataJsonArray.optJSONObject(index);

            CancelReasonsData reasonsData = new CancelReasonsData();

            // Values that are null or empty are skipped, which leaves that field unset on
            // reasonsData.
            if (cancelReasonsObject.has("id_status_reason") && !TextUtils.isEmpty(cancelReasonsObject.optString("id_status_reason"))) {
                reasonsData.setIdStatusReason(cancelReasonsObject.optString("id_status_reason"));
            }
            if (cancelReasonsObject.has("label") && !TextUtils.isEmpty(cancelReasonsObject.optString("label"))) {
                reasonsData.setLabel(cancelReasonsObject.optString("label"));
            }
            if (cancelReasonsObject.has("send_freshdesk_reason")) {
                // A value of 0 sets enable to true and any other number sets it to false; optInt
                // also gives 0 for a value it cannot read as a number, so such a value enables it
                // too.
                reasonsData.setEnable(cancelReasonsObject.optInt("send_freshdesk_reason") == 0 ? true : false);
            } else {
                reasonsData.setEnable(false);
            }
            // Reasons whose label equals the text "null" in any letter case are left out; only the
            // other reasons are added to the list.
            if (reasonsData.getLabel().equalsIgnoreCase("null")) {
                tempArrayList.remove(reasonsData);
            } else {
                tempArrayList.add(reasonsData);
            }
        }
        setCancelReasonsDataArrayList(tempArrayList);
    }

    private void setMetaValues(JSONObject metaObject) throws Exception {

        if (metaObject.has("status")) {
            setStatus(metaObject.optString("status"));
            // The status string must parse as an integer: "200" sets success to true, "404" sets
            // it false, and "OK" throws NumberFormatException, which getResponseModel wraps. With
            // no status key, success keeps its previous value.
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

    public ArrayList<CancelReasonsData> getCancelReasonsDataArrayList() {
        return cancelReasonsDataArrayList;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> responseMap, BaseResponseObject responseObject) throws SQException {
        try {
            Object meta = responseMap.get("meta");
            Object data = responseMap.get("data");

            if (meta != null && meta instanceof JSONObject) {
                setMetaValues((JSONObject) meta);
            }
            if (data != null && data instanceof JSONArray) {
                setDataValues((JSONArray) data);
            }
            // The responseObject argument is not used; the result is always this instance.
            return this;

        } catch (Exception e) {
            throw new ApiParsingException(e, "Parsing Error in" + CancellationReasonResponseObject.class.getCanonicalName());
        }
    }

    public void setCancelReasonsDataArrayList(ArrayList<CancelReasonsData> cancelReasonsDataArrayList) {
        this.cancelReasonsDataArrayList = cancelReasonsDataArrayList;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
