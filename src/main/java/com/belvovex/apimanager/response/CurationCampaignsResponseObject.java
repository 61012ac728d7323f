/*
 * Maps a parsed response whose "data" is a JSON array into a list of CurationCampaignData, plus
 * paging and status meta values. getResponseModel first copies any meta fields present onto a new
 * instance, then converts each array element in order. Each element copies only the keys it has.
 * Timestamps become GMT Calendars through DateUtils, and integer flags become booleans. Image
 * parsing runs in a try block for each element, so one bad image set affects only that campaign.
 * Other failures are rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.curation.CurationCampaignData;
import com.belvovex.apimanager.response.dealcampaigns.CommonImages;
import com.belvovex.apimanager.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <h1>CurationCampaignsResponseObject</h1>
 * A response model class for a list of curation campaigns.
 */

public class CurationCampaignsResponseObject extends BaseResponseObject {

    public static final String CURATION_DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Holds one entry per element of the data array, in the same order. It stays null when data is
     * absent and is empty when the array is empty.
     */
    public ArrayList<CurationCampaignData> curationCampaignDataArrayList;

    /**
     * Reads the first string of the XS, S, L, M and XL arrays. A missing size key throws, and the
     * caller's per-element catch absorbs it.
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
     * Every element must be a JSON object: optJSONObject returns null otherwise, the has() call
     * then throws, and the whole list fails as a parsing error.
     */
    private ArrayList<CurationCampaignData> methodDealCampaignsDataArrayList(JSONArray dataJSONArray) throws Exception {

        ArrayList<CurationCampaignData> curationCampaignDataArrayList = new ArrayList<>();

        for (int i = 0; i < dataJSONArray.length(); i++) {

            JSONObject jsonObject = dataJSONArray.optJSONObject(i);

            CurationCampaignData curationCampaignData = new CurationCampaignData();

            // Keys are copied only when present, so a campaign with no id keeps the model's
            // default. optInt turns "7" into 7 and a non-numeric value into 0.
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
                // starts_at and ends_at go through optLong, so a non-numeric value passes 0 to
                // DateUtils with the GMT zone.
                curationCampaignData.setStartsAtCalendar(DateUtils.convertUnixTimeStampToCalendarByTimeZone(jsonObject.optLong("starts_at"), DateUtils.GMT_TIME_ZONE));
            }

            if (jsonObject.has("ends_at")) {
                curationCampaignData.setEndsAtCalendar(DateUtils.convertUnixTimeStampToCalendarByTimeZone(jsonObject.optLong("ends_at"), DateUtils.GMT_TIME_ZONE));
            }

            // All four show_* flags map 0 to false and any other integer to true.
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

            // The errors caught here end image parsing only for this element. Image sets set
            // before the failure stay, later ones are skipped, and the loop goes on with the next
            // campaign.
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

            // The campaign is added even when the element held none of the known keys, so list
            // size always matches the array length.
            curationCampaignDataArrayList.add(curationCampaignData);
        }

        return curationCampaignDataArrayList;
    }

    /**
     * Copies the message, page, pages, response, showing, total and status meta values, each as a
     * string through optString.
     */
    private void setDealCampaignsMetaValues(CurationCampaignsResponseObject curationCampaignsResponseObject, JSONObject metaJsonObject) throws Exception {

        if (metaJsonObject.has("message")) {
            curationCampaignsResponseObject.setMessage(metaJsonObject.optString("message"));
        }


        if (metaJsonObject.has("page")) {
            curationCampaignsResponseObject.setPage(metaJsonObject.optString("page"));
        }

        if (metaJsonObject.has("pages")) {
            curationCampaignsResponseObject.setPages(metaJsonObject.optString("pages"));
        }

        if (metaJsonObject.has("response")) {
            curationCampaignsResponseObject.setResponse(metaJsonObject.optString("response"));
        }

        if (metaJsonObject.has("showing")) {
            curationCampaignsResponseObject.setShowing(metaJsonObject.optString("showing"));
        }

        if (metaJsonObject.has("total")) {
            curationCampaignsResponseObject.setTotal(metaJsonObject.optString("total"));
        }

        if (metaJsonObject.has("status")) {
            curationCampaignsResponseObject.setStatus(metaJsonObject.optString("status"));
        }

    }

    public ArrayList<CurationCampaignData> getCurationCampaignDataArrayList() {
        return curationCampaignDataArrayList;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> parsedHashObject, BaseResponseObject jsonModelObjectClass) throws SQException {

        // Fills and returns a new instance; the fields of this object are left unchanged.
        CurationCampaignsResponseObject curationCampaignsResponseObject = new CurationCampaignsResponseObject();

        try {

            // data must be a JSONArray here, unlike the single-campaign response; a JSONObject
            // fails the cast and becomes ApiParsingException.
            JSONArray dataJSONArray = (JSONArray) parsedHashObject.get("data");
            JSONObject metaJsonObject = (JSONObject) parsedHashObject.get("meta");

            // Meta is applied before data, so meta values are already set on the instance if the
            // data parse later throws.
            if (metaJsonObject != null) {
                setDealCampaignsMetaValues(curationCampaignsResponseObject, metaJsonObject);
            }

            if (dataJSONArray != null) {
                curationCampaignsResponseObject.setCurationCampaignDataArrayList(methodDealCampaignsDataArrayList(dataJSONArray));
            }

        } catch (Exception e) {
            throw new ApiParsingException(e, "Parsing Error in" + CurationCampaignsResponseObject.class.getCanonicalName());
        }

        return curationCampaignsResponseObject;
    }

    public void setCurationCampaignDataArrayList(ArrayList<CurationCampaignData> curationCampaignDataArrayList) {
        this.curationCampaignDataArrayList = curationCampaignDataArrayList;
    }

    /**
     * Returns false only for 0. For example, 1, 5 and -1 all give true.
     */
    private boolean convertIntegerToBoolean(int value) {

        if (value == 0) {
            return false;
        }
        return true;
    }
}
