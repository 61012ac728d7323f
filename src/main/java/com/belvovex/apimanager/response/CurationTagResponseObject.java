/*
 * Builds a new CurationTagResponseObject from the "meta" object and a single "data" object in the
 * given map. Meta message, response and status are copied when present, and
 * methodTagsDataArrayList turns the data object into one CurationTagData. Keys are copied only
 * when present, and the "has_tags" number becomes a boolean. The main and banner image sets each
 * go through commonMethodImages inside separate try blocks, so one bad image set neither drops the
 * other nor fails the parse.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.curation.CurationTagData;
import com.belvovex.apimanager.response.dealcampaigns.CommonImages;

import java.util.HashMap;

import org.json.JSONObject;

public class CurationTagResponseObject extends BaseResponseObject {

    /**
     * Null when the map has no "data" entry.
     */
    public CurationTagData curationTagData;

    /*
   This method is to convert integer value to boolean
    */
    private boolean convertIntegerToBoolean(int value) {
        // 0 gives false and every other integer gives true. A non-numeric "has_tags" read through
        // optInt becomes 0, while the has() check before it keeps an absent key from setting
        // anything.
        if (value == 0) {
            return false;
        } else return true;
    }

    /*
    This method is to common parsing for main &  banner images
     */
    private CommonImages commonMethodImages(JSONObject dataJsonObject) throws Exception {

        CommonImages commonImages = new CommonImages();
        // Uses the first URL of each size. An empty size array gives "", while an absent one
        // throws, and the image set stays unset through the caller's catch.
        commonImages.setXs(dataJsonObject.optJSONArray("XS").optString(0));
        commonImages.setS(dataJsonObject.optJSONArray("S").optString(0));
        commonImages.setL(dataJsonObject.optJSONArray("L").optString(0));
        commonImages.setM(dataJsonObject.optJSONArray("M").optString(0));
        commonImages.setXl(dataJsonObject.optJSONArray("XL").optString(0));

        return commonImages;

    }

    /**
     * Reads one data object. The image blocks come last and cannot abort it, so id, title,
     * tracking key, position and tag flag are kept even when images fail.
     */
    private CurationTagData methodTagsDataArrayList(JSONObject dataJsonObject) throws Exception {

        CurationTagData curationTagData = new CurationTagData();

        if (dataJsonObject.has("id")) {
            curationTagData.setId(dataJsonObject.optInt("id"));
        }
        if (dataJsonObject.has("title")) {
            curationTagData.setTitle(dataJsonObject.optString("title"));
        }

        if (dataJsonObject.has("tracking_key")) {
            curationTagData.setTrackingCampaignTitle(dataJsonObject.optString("tracking_key"));
        }
        if (dataJsonObject.has("position")) {
            curationTagData.setPosition(dataJsonObject.optInt("position"));
        }

        if (dataJsonObject.has("has_tags")) {
            boolean hasTags = convertIntegerToBoolean(dataJsonObject.optInt("has_tags"));
            curationTagData.setHasTags(hasTags);
        }

        try {

            // MAIN_IMAGES

            if (dataJsonObject.has("main_images")) {
                JSONObject mainImagesObject = dataJsonObject.optJSONObject("main_images");
                curationTagData.setMainImages(commonMethodImages(mainImagesObject));

            }

        } catch (Exception exception) {
            // Silent
        }

        // Kept apart from the main-image block so banner images are still read when main images
        // fail.
        try {

            // BANNER_IMAGES

            if (dataJsonObject.has("banner_images")) {
                JSONObject bannerImagesObject = dataJsonObject.optJSONObject("banner_images");
                curationTagData.setBannerImages(commonMethodImages(bannerImagesObject));


            }

        } catch (Exception exception) {
            // Silent
        }

        return curationTagData;

    }

    private void setDealCampaignsMetaValues(CurationTagResponseObject curationTagResponseObject, JSONObject metaJsonObject) throws
            Exception {
        if (metaJsonObject.has("message")) {
            curationTagResponseObject.setMessage(metaJsonObject.optString("message"));
        }
        if (metaJsonObject.has("response")) {
            curationTagResponseObject.setResponse(metaJsonObject.optString("response"));
        }
        if (metaJsonObject.has("status")) {
            curationTagResponseObject.setStatus(metaJsonObject.optString("status"));
        }
    }


    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> hashMap,
                                               BaseResponseObject baseResponseObject) throws SQException {
        CurationTagResponseObject curationTagResponseObject = new
                CurationTagResponseObject();
        try {

            // Here "data" must be a JSONObject, not an array as in the collections response. A
            // different type makes the cast throw, and the call ends in ApiParsingException.
            JSONObject dataJSONobj = (JSONObject) hashMap.get("data");
            JSONObject metaJsonObject = (JSONObject) hashMap.get("meta");

            if (metaJsonObject != null) {
                setDealCampaignsMetaValues(curationTagResponseObject, metaJsonObject);
            }

            if (dataJSONobj != null) {
                curationTagResponseObject.setCurationTagData(methodTagsDataArrayList(dataJSONobj));
            }

            return curationTagResponseObject;

        } catch (Exception exception) {
            throw new ApiParsingException(exception, "Parsing Error in" + CurationTagResponseObject.class
                    .getCanonicalName());
        }

    }


    public CurationTagData getCurationTagData() {
        return curationTagData;
    }

    public void setCurationTagData(CurationTagData curationTagData) {
        this.curationTagData = curationTagData;
    }

}
