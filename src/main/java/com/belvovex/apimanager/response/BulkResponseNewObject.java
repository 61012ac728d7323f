/*
 * Parses the bulk status response into a new BulkResponseNewObject holding one BulkAPIStatus. The
 * "data" value is reparsed from its text as a JSONObject. Integer flags are read with optInt, the
 * popup pages setting with optString, and the curation config only when it is an object. Meta is
 * optional, and any failure becomes ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * This class is used for the bulk status API response
 */
public class BulkResponseNewObject extends BaseResponseObject {


    public BulkAPIStatus bulkAPIStatus;

    public BulkAPIStatus getBulkAPIStatus() {
        return bulkAPIStatus;
    }


    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> responseMap, BaseResponseObject callerClassObject) throws SQException {


        BulkResponseNewObject bulkResponseObject = new BulkResponseNewObject();
        try {
            Object objectData = responseMap.get("data");
            // Going through toString accepts either a JSONObject or a JSON string; a null data
            // value throws NullPointerException, which is wrapped below.
            JSONObject data = new JSONObject(objectData.toString());

            // A meta value that is not a JSONObject throws ClassCastException here.
            JSONObject meta =  (JSONObject) responseMap.get("meta");

            // Without meta, status, response and message stay unset while the flags are still
            // parsed.
            if ( meta != null) {
                bulkResponseObject.setStatus(meta.optString("status"));
                bulkResponseObject.setResponse(meta.optString("response"));
                bulkResponseObject.setMessage(meta.optString("message"));
            }

            BulkAPIStatus bulkdata = new BulkAPIStatus();
            // optInt gives 0 for a missing or non-numeric value, so an absent flag reads as 0.
            bulkdata.setAMAZON_AUTH_PORTAL_ACTIVE(data.optInt("AMAZON_AUTH_PORTAL_ACTIVE"));
            bulkdata.setFACEBOOK_PASS_REPETITIVE(data.optInt("FACEBOOK_PASS_REPETITIVE"));

            JSONObject curationConfig = data.optJSONObject("MOBILE_CURATION_CONFIG");
            // optJSONObject returns null for a missing or non-object value, leaving the config
            // null.
            if( curationConfig != null) {
                CurationConfigResponseObject curationConfigResponseObject = new CurationConfigResponseObject();
                curationConfigResponseObject.setCurationType(curationConfig.optString("curation_type"));
                curationConfigResponseObject.setDealsScreenType(curationConfig.optString("deals_screen"));

                bulkdata.setCurationConfigResponseObject(curationConfigResponseObject);
            }
            // optString gives an empty string when the key is missing.
            bulkdata.setMOBILE_RATE_YOUR_EXPERIENCE_POPUP_PAGES(data.optString("MOBILE_RATE_YOUR_EXPERIENCE_POPUP_PAGES"));
            bulkdata.setIS_HODOR_ENABLED(data.optInt("IS_HODOR_ENABLED"));
            bulkdata.setAUTH_PORTAL_MOBILE_SIGNIN_ACTIVE(data.optInt("AUTH_PORTAL_MOBILE_SIGNIN_ACTIVE"));
            bulkResponseObject.setBulkAPIStatus(bulkdata);
        } catch (Exception e) {
            throw new ApiParsingException(e, "Parsing Error in" + BulkResponseNewObject.class.getCanonicalName());
        }

        return bulkResponseObject;
    }



    public void setBulkAPIStatus(BulkAPIStatus bulkAPIStatus) {
        this.bulkAPIStatus = bulkAPIStatus;
    }



}
