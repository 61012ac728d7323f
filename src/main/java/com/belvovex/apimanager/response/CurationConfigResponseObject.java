/*
 * Fills in this very instance, rather than a new one, from the "meta" and "data" entries of the
 * given map. Meta message, response and status are copied when present, and the deals screen and
 * curation type strings are read from the object under data's "value" key. Parsing failures are
 * wrapped in ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.google.gson.annotations.SerializedName;
import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

public class CurationConfigResponseObject extends BaseResponseObject {

    @SerializedName("deals_screen")
    public String dealsScreenType;

    @SerializedName("curation_type")
    public String curationType;

    private void setMetaValues(CurationConfigResponseObject curationConfigResponseObject, JSONObject metaJsonObject) {

        if (metaJsonObject.has("message")) {
            curationConfigResponseObject.setMessage(metaJsonObject.optString("message"));
        }

        if (metaJsonObject.has("response")) {
            curationConfigResponseObject.setResponse(metaJsonObject.optString("response"));
        }

        if (metaJsonObject.has("status")) {
            curationConfigResponseObject.setStatus(metaJsonObject.optString("status"));
        }
    }

    public void formatData(JSONObject jsonObject) {
        // Absent keys give "" rather than null, so both fields are non-null once formatData has
        // run.
        String dealsScreenType = jsonObject.optString("deals_screen", "");
        String curationType = jsonObject.optString("curation_type", "");
        setDealsScreenType(dealsScreenType);
        setCurationType(curationType);


    }

    public void setDealsScreenType(String dealsScreenType) {
        this.dealsScreenType = dealsScreenType;
    }

    public void setCurationType(String curationType) {
        this.curationType = curationType;
    }

    public String getCurationType() {
        return curationType;
    }

    public String getDealsScreenType() {
        return dealsScreenType;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> hashMap, BaseResponseObject baseResponseObject) throws SQException {
        // Returning this means a second call overwrites the first call's values on the same
        // object. When data or its "value" object is missing, the two config fields keep whatever
        // they held before.
        BaseResponseObject curationConfigResponseObject = this;
        try {

            JSONObject dataJSONobj = (JSONObject) hashMap.get("data");

            JSONObject metaJsonObject = (JSONObject) hashMap.get("meta");

            if (metaJsonObject != null) {
                setMetaValues((CurationConfigResponseObject) curationConfigResponseObject, metaJsonObject);
            }

            if (dataJSONobj != null) {

                JSONObject config = dataJSONobj.optJSONObject("value");

                if(config != null){
                    formatData(config);
                }

            }

        } catch (Exception exception) {
            throw new ApiParsingException(exception, "Parsing Error in" + CurationConfigResponseObject.class.getCanonicalName());
        }
        return curationConfigResponseObject;
    }

}
