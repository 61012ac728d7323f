/*
 * Maps the "data" and "meta" JSON objects of a parsed response into a
 * CurationCampaignResponseObject that carries one CurationCampaignData. getResponseModel first
 * copies each meta field that is present onto a new instance, then builds the campaign from data.
 * Only keys that exist are copied, so absent keys leave the model's defaults. Start and end times
 * become GMT Calendars through DateUtils, and integer flags become booleans. Image sets are parsed
 * inside their own try block so that a bad set does not discard the other fields.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.curation.CurationCampaignData;
import com.belvovex.apimanager.response.dealcampaigns.CommonImages;
import com.belvovex.apimanager.utils.DateUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class CurationCampaignResponseObject extends BaseResponseObject {

    public CurationCampaignData curationCampaignData;

    /**
     * Fills the XS, S, L, M and XL slots from the first string of each array; an empty array gives
     * "". A missing size key makes optJSONArray return null and the call throw. The caller
     * swallows that error.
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
     * Copies each known key only when has() finds it. optInt converts numeric strings, so
     * "position":"3" gives 3, while a non-numeric value gives 0.
     */
    private CurationCampaignData gertDealCampaign(JSONObject jsonObject) throws Exception {

        CurationCampaignData curationCampaignData = new CurationCampaignData();

        if (jsonObject.has("id")) {
            curationCampaignData.setId(jsonObject.optInt("id"));
        }

        if (jsonObject.has("title")) {
            curationCampaignData.setTitle(jsonObject.optString("title"));
        }

        if (jsonObject.has("tracking_key")) {
            curationCampaignData.setTrackingCampaignTitle(jsonObject.optString("tracking_key"));
        }

        if (jsonObject.has("type")) {
            curationCampaignData.setType(jsonObject.optString("type"));
        }

        if (jsonObject.has("layout")) {
            curationCampaignData.setLayout(jsonObject.optString("layout"));
        }

        if (jsonObject.has("position")) {
            curationCampaignData.setPosition(jsonObject.optInt("position"));
        }

        if (jsonObject.has("promotion")) {
            curationCampaignData.setPromotion(jsonObject.optString("promotion"));
        }

        if (jsonObject.has("starts_at")) {
            // starts_at and ends_at are read with optLong and passed to DateUtils with the GMT
            // zone, so a non-numeric value becomes 0.
            curationCampaignData.setStartsAtCalendar(DateUtils.convertUnixTimeStampToCalendarByTimeZone(jsonObject.optLong("starts_at"), DateUtils.GMT_TIME_ZONE));
        }

        if (jsonObject.has("ends_at")) {
            curationCampaignData.setEndsAtCalendar(DateUtils.convertUnixTimeStampToCalendarByTimeZone(jsonObject.optLong("ends_at"), DateUtils.GMT_TIME_ZONE));
        }

        if (jsonObject.has("show_countdown")) {
            curationCampaignData.setShowCountdown(convertIntegerToBoolean(jsonObject.optInt("show_countdown")));
        }

        if (jsonObject.has("show_selling_points")) {
            curationCampaignData.setShowSellingPoints(convertIntegerToBoolean(jsonObject.optInt("show_selling_points")));
        }

        if (jsonObject.has("show_sold_progressbar")) {
            curationCampaignData.setShowSoldProgressbar(convertIntegerToBoolean(jsonObject.optInt("show_sold_progressbar")));
        }

        if (jsonObject.has("show_price_strike")) {
            curationCampaignData.setShowPriceStrike(convertIntegerToBoolean(jsonObject.optInt("show_price_strike")));
        }

        // Failures are caught and ignored. If main_images throws, main images stay unset and the
        // banner and narrow sets are skipped, but all fields set above are kept.
        try {
            if (jsonObject.has("main_images")) {
                curationCampaignData.setMainImages(commonMethodImages(jsonObject.optJSONObject("main_images")));
            }
            if (jsonObject.has("banner_images")) {
                curationCampaignData.setBannerImages(commonMethodImages(jsonObject.optJSONObject("banner_images")));
            }
            if (jsonObject.has("narrow_banner_images")) {
                curationCampaignData.setNarrowImage(commonMethodImages(jsonObject.optJSONObject("narrow_banner_images")));
            }


        } catch (Exception ex) {

        }
        return curationCampaignData;
    }

    /**
     * Every meta value is copied as a string through optString, so a numeric page of 2 is stored
     * as "2".
     */
    private void seCampaignMetaValues(CurationCampaignResponseObject curationCampaignResponseObject, JSONObject metaJsonObject) throws Exception {

        if (metaJsonObject.has("message")) {
            curationCampaignResponseObject.setMessage(metaJsonObject.optString("message"));
        }


        if (metaJsonObject.has("page")) {
            curationCampaignResponseObject.setPage(metaJsonObject.optString("page"));
        }

        if (metaJsonObject.has("pages")) {
            curationCampaignResponseObject.setPages(metaJsonObject.optString("pages"));
        }

        if (metaJsonObject.has("response")) {
            curationCampaignResponseObject.setResponse(metaJsonObject.optString("response"));
        }

        if (metaJsonObject.has("showing")) {
            curationCampaignResponseObject.setShowing(metaJsonObject.optString("showing"));
        }

        if (metaJsonObject.has("total")) {
            curationCampaignResponseObject.setTotal(metaJsonObject.optString("total"));
        }

        if (metaJsonObject.has("status")) {
            curationCampaignResponseObject.setStatus(metaJsonObject.optString("status"));
        }

    }

    public CurationCampaignData getCurationCampaignData() {
        return curationCampaignData;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> parsedHashObject, BaseResponseObject jsonModelObjectClass) throws SQException {

        // Fills and returns a new instance rather than this one.
        CurationCampaignResponseObject curationCampaignResponseObject = new CurationCampaignResponseObject();

        try {

            // data must be a single JSONObject here; another type fails the cast and becomes
            // ApiParsingException. A null data or meta entry is skipped, leaving those fields
            // unset.
            JSONObject dataJSONObject = (JSONObject) parsedHashObject.get("data");
            JSONObject metaJsonObject = (JSONObject) parsedHashObject.get("meta");

            if (metaJsonObject != null) {
                seCampaignMetaValues(curationCampaignResponseObject, metaJsonObject);
            }

            if (dataJSONObject != null) {
                curationCampaignResponseObject.setCurationCampaignData(gertDealCampaign(dataJSONObject));
            }

        } catch (Exception e) {
            throw new ApiParsingException(e, "Parsing Error in" + CurationCampaignResponseObject.class.getCanonicalName());
        }

        return curationCampaignResponseObject;
    }

    public void setCurationCampaignData(CurationCampaignData curationCampaignData) {
        this.curationCampaignData = curationCampaignData;
    }

    /**
     * Only 0 maps to false. Any other value, including negatives such as -1 or 2, maps to true.
     */
    private boolean convertIntegerToBoolean(int value) {

        if (value == 0) {
            return false;
        }
        return true;
    }
}
