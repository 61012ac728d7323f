/*
 * Builds a DealCampaignsResponseObject from the already parsed "meta" JSONObject and "data"
 * JSONArray in the response map. The meta entries are copied into inherited string fields, and
 * each element of the data array becomes a DealCampaignsData with optional scalar fields and two
 * optional image sets. Image failures are swallowed for each campaign, while any other failure
 * aborts the whole parse as ApiParsingException. A new instance is returned, and the receiver is
 * never modified.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.dealcampaigns.CommonImages;
import com.belvovex.apimanager.response.dealcampaigns.DealCampaignsData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DealCampaignsResponseObject extends BaseResponseObject {
    /**
     * Stays null when the response has no "data" entry; when "data" is an empty array it holds an
     * empty list.
     */
    public ArrayList<DealCampaignsData> dealCampaignsDataArrayList;

    /**
     * Copies the first URL of each size array into a CommonImages, in the order XS, S, L, M, XL.
     * If any of these arrays is missing, optJSONArray returns null and the NullPointerException
     * aborts the whole set, so no partial CommonImages reaches the campaign.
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
     * Walks the array by index and keeps the input order, adding one DealCampaignsData per
     * element, including elements where no key is present.
     */
    private ArrayList<DealCampaignsData> methodDealCampaignsDataArrayList(JSONArray dataArray) throws Exception {
        ArrayList<DealCampaignsData> dealCampaignsDataArrayList = new ArrayList<>();
        for (int i = 0; i < dataArray.length(); i++) {
            // An element that is not a JSON object gives null here, and the has() call below then
            // throws. That escapes to getResponseModel and fails the whole parse.
            JSONObject jsonDealCampaignsData = dataArray.optJSONObject(i);
            DealCampaignsData dealCampaignsData = new DealCampaignsData();
            // Each field is set only when its key exists, so absent keys leave the
            // DealCampaignsData defaults in place instead of writing optInt's 0 or optString's "".
            if (jsonDealCampaignsData.has("id")) {
                dealCampaignsData.setId(jsonDealCampaignsData.optInt("id"));
            }
            if (jsonDealCampaignsData.has("title")) {
                dealCampaignsData.setTitle(jsonDealCampaignsData.optString("title"));
            }
            if (jsonDealCampaignsData.has("slug")) {
                dealCampaignsData.setSlug(jsonDealCampaignsData.optString("slug"));
            }
            if (jsonDealCampaignsData.has("position")) {
                dealCampaignsData.setPosition(jsonDealCampaignsData.optInt("position"));
            }
            if (jsonDealCampaignsData.has("perma_url")) {
                dealCampaignsData.setPermanentUrl(jsonDealCampaignsData.optString("perma_url"));
            }
            if (jsonDealCampaignsData.has("is_hero")) {
                dealCampaignsData.setIsHero(jsonDealCampaignsData.optBoolean("is_hero"));
            }
            // The failure is caught for each image set, so bad "main_images" data drops only the
            // main images of this campaign, and the campaign is still added with its other fields.
            // The same holds for the banner images block below.
            try {
                if (jsonDealCampaignsData.has("main_images")) {
                    dealCampaignsData.setMainImages(commonMethodImages(jsonDealCampaignsData.optJSONObject("main_images")));
                }
            } catch (Exception e) {
            }
            try {
                if (jsonDealCampaignsData.has("banner_images")) {
                    dealCampaignsData.setBannerImages(commonMethodImages(jsonDealCampaignsData.optJSONObject("banner_images")));
                }
            } catch (Exception e) {
            }
            dealCampaignsDataArrayList.add(dealCampaignsData);
        }
        return dealCampaignsDataArrayList;
    }

    private void setDealCampaignsDataArrayList(ArrayList<DealCampaignsData> dealCampaignsDataArrayList) {
        this.dealCampaignsDataArrayList = dealCampaignsDataArrayList;
    }

    /**
     * Every meta value is stored as a string through optString, so a numeric "page" of 2 is kept
     * as "2". Keys that are absent leave the corresponding field untouched.
     */
    private void setDealCampaignsMetaValues(DealCampaignsResponseObject dealCampaignsResponse, JSONObject metadata) throws Exception {
        if (metadata.has("message")) {
            dealCampaignsResponse.setMessage(metadata.optString("message"));
        }
        if (metadata.has("page")) {
            dealCampaignsResponse.setPage(metadata.optString("page"));
        }
        if (metadata.has("pages")) {
            dealCampaignsResponse.setPages(metadata.optString("pages"));
        }
        if (metadata.has("response")) {
            dealCampaignsResponse.setResponse(metadata.optString("response"));
        }
        if (metadata.has("showing")) {
            dealCampaignsResponse.setShowing(metadata.optString("showing"));
        }
        if (metadata.has("total")) {
            dealCampaignsResponse.setTotal(metadata.optString("total"));
        }
        if (metadata.has("status")) {
            dealCampaignsResponse.setStatus(metadata.optString("status"));
        }
    }

    public ArrayList<DealCampaignsData> getDealCampaignsDataArrayList() {
        return dealCampaignsDataArrayList;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> response, BaseResponseObject baseResponseModel) throws SQException {
        DealCampaignsResponseObject dealCampaignsResponse = new DealCampaignsResponseObject();
        try {
            // The casts expect values that are already parsed. A "data" entry that is not a
            // JSONArray raises ClassCastException, which is reported as ApiParsingException.
            JSONArray jsonData = (JSONArray) response.get("data");
            JSONObject metadata = (JSONObject) response.get("meta");
            // A missing "meta" entry is skipped, so the meta fields keep their defaults.
            if (metadata != null)
                setDealCampaignsMetaValues(dealCampaignsResponse, metadata);

            if (jsonData != null) {
                dealCampaignsResponse.setDealCampaignsDataArrayList(methodDealCampaignsDataArrayList(jsonData));
            }

        } catch (Exception e) {
            throw new ApiParsingException(e, "" +
                    "Parsing Error in" + DealCampaignsResponseObject.class.getCanonicalName());
        }
        return dealCampaignsResponse;
    }
}
