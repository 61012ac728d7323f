package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.common.Meta;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class acts as a response model for the device print service.
 * The data value is set from the status of the data object and the meta values from the meta object.
 */
public class DevicePrintResponseObject extends BaseResponseObject {
    public String data;
    public Meta meta;

    /**
     * This method populates the data value after checking null and the presence of the status field
     *
     * @param dataObject JSONObject which includes data JSON object
     * @throws JSONException If an JSONException occurs when retrieving the value from an invalid JSON object that leads to a processing error
     */
    private void setDataValues(JSONObject dataObject) throws JSONException {

        if (dataObject != null) {
            if (dataObject.has("status")) {
                // Only the "status" text of the data object is kept.
                setData(dataObject.optString("status"));
            }
        }
    }

    /**
     * This method populates meta property values after checking null for every field
     *
     * @param metaObject JSONObject include meta property JSONObject
     * @throws JSONException If an JSONException occurs when retrieving the value from an invalid JSON object that leads to a processing error
     */
    private void setMetaValue(JSONObject metaObject) throws JSONException {
        // A new Meta replaces any earlier one, even when neither key is present.
        Meta meta = new Meta();
        if (metaObject != null) {
            if (metaObject.has("status")) {
                // optInt gives 0 when "status" is not numeric.
                meta.setStatusCode(metaObject.optInt("status"));
            }
            if (metaObject.has("response")) {
                meta.setStatusResponse(metaObject.optString("response"));
            }
            setMeta(meta);
        }
    }

    public String getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> response, BaseResponseObject baseResponseModel) throws SQException {
        try {
            Object metaObject = response.get("meta");
            // Both values are read as Object, so no cast can fail here.
            Object dataObject = response.get("data");
            // instanceof is false for null, so a missing key leaves the field as it was.
            if (metaObject instanceof JSONObject) {
                //only handled when meta is a JSONObject
                setMetaValue((JSONObject) metaObject);
            }
            if (dataObject instanceof JSONObject) {
                //handling the response when the data is not an JSONArray
                setDataValues((JSONObject) dataObject);
            }
            // Returns this instance, not a new one, so calling again on the same object keeps
            // earlier values for keys the new response lacks.
            return this;
        } catch (Exception e) {
            throw new ApiParsingException(e, "" +
                    "Parsing Error in" + DevicePrintResponseObject.class.getCanonicalName());
        }
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }
}
