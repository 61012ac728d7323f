/*
 * Maps the "data" and "meta" JSON objects of a parsed response into a
 * CurationCollectionResponseObject that holds one CurationCollectionData. getResponseModel copies
 * message, response and status from meta onto a new instance, then builds the collection from
 * data. The collection takes its id, title, tracking key, position and two integer flags, each
 * read only when present. Main images come last in a try block that ignores failures. Other
 * failures become ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.curation.CurationCollectionData;
import com.belvovex.apimanager.response.dealcampaigns.CommonImages;

import java.util.HashMap;

import org.json.JSONObject;

public class CurationCollectionResponseObject extends BaseResponseObject {

    /**
     * Stays null when the parsed map has no data entry.
     */
    public CurationCollectionData curationCollectionData;

    /**
     * Takes the first string from each of the XS, S, L, M and XL arrays, giving "" for an empty
     * array. A missing size key throws, and getCollections ignores that error.
     */
    private CommonImages commonMethodImages(JSONObject jsonObject) throws Exception {

        CommonImages commonImages = new CommonImages();
        commonImages.setXs(jsonObject.optJSONArray("XS").optString(0));
        commonImages.setS(jsonObject.optJSONArray("S").optString(0));
        commonImages.setL(jsonObject.optJSONArray("L").optString(0));
        commonImages.setM(jsonObject.optJSONArray("M").optString(0));
        commonImages.setXl(jsonObject.optJSONArray("XL").optString(0));
        return commonImages;

    }

    /**
     * Each field is set only when its key exists. Integers are read with optInt, so "4" gives 4
     * and a non-numeric value gives 0.
     */
    private CurationCollectionData getCollections(JSONObject jsonObject) throws Exception {

        CurationCollectionData curationCollectionData = new CurationCollectionData();

        if (jsonObject.has("id")) {
            curationCollectionData.setId(jsonObject.optInt("id"));
        }

        if (jsonObject.has("title")) {
            curationCollectionData.setTitle(jsonObject.optString("title"));
        }

        if (jsonObject.has("tracking_key")) {
            curationCollectionData.setTrackingCampaignTitle(jsonObject.optString("tracking_key"));
        }

        if (jsonObject.has("position")) {
            curationCollectionData.setPosition(jsonObject.optInt("position"));
        }

        // has_campaigns and has_collections are integers; 0 becomes false and anything else true.
        if (jsonObject.has("has_campaigns")) {
            curationCollectionData.setHasCampaigns(convertIntegerToBoolean(jsonObject.optInt("has_campaigns")));
        }

        if (jsonObject.has("has_collections")) {
            curationCollectionData.setHasCollections(convertIntegerToBoolean(jsonObject.optInt("has_collections")));
        }

        // A bad main_images object is ignored, so the collection is still returned with the fields
        // above set and no main images.
        try {
            if (jsonObject.has("main_images")) {
                curationCollectionData.setMainImages(commonMethodImages(jsonObject.optJSONObject("main_images")));
            }
        } catch (Exception ex) {

        }

        return curationCollectionData;
    }

    /**
     * Only message, response and status are copied. Any paging keys in meta are not read into this
     * response.
     */
    private void setMetaValues(CurationCollectionResponseObject curationCollectionResponseObject, JSONObject metaJsonObject) throws Exception {

        if (metaJsonObject.has("message")) {
            curationCollectionResponseObject.setMessage(metaJsonObject.optString("message"));
        }

        if (metaJsonObject.has("response")) {
            curationCollectionResponseObject.setResponse(metaJsonObject.optString("response"));
        }

        if (metaJsonObject.has("status")) {
            curationCollectionResponseObject.setStatus(metaJsonObject.optString("status"));
        }

    }

    public CurationCollectionData getCurationCollectionData() {

        return curationCollectionData;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> parsedHashObject, BaseResponseObject jsonModelObjectClass) throws SQException {

        CurationCollectionResponseObject curationCollectionResponseObject = new CurationCollectionResponseObject();

        try {

            // data must be a JSONObject; another type fails the cast and is rethrown as
            // ApiParsingException. A null data or meta entry is skipped.
            JSONObject dataJSONObject = (JSONObject) parsedHashObject.get("data");
            JSONObject metaJsonObject = (JSONObject) parsedHashObject.get("meta");

            if (metaJsonObject != null) {
                setMetaValues(curationCollectionResponseObject, metaJsonObject);
            }

            if (dataJSONObject != null) {
                curationCollectionResponseObject.setCurationCollectionData(getCollections(dataJSONObject));
            }

        } catch (Exception e) {
            throw new ApiParsingException(e, "Parsing Error in" + CurationCollectionResponseObject.class.getCanonicalName());
        }

        return curationCollectionResponseObject;
    }

    public void setCurationCollectionData(CurationCollectionData curationCollectionData) {
        this.curationCollectionData = curationCollectionData;
    }

    /**
     * Maps 0 to false and every other integer, such as 1 or -1, to true.
     */
    private boolean convertIntegerToBoolean(int value) {

        if (value == 0) {
            return false;
        }
        return true;
    }
}
