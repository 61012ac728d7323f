/*
 * Turns a parsed response map into a list of home sections, each holding items with a view model
 * and optional tracking. getResponseModel copies the "meta" object into status, response and
 * message, then hands the "data" array to convertHomeBulkSections, which calls getHomeSectionItems
 * for each section, which calls getTrackingData for each item. A bad section or item is dropped on
 * its own, while a missing or mistyped "meta" or "data" aborts the whole parse.
 */
package com.belvovex.apimanager.response.homemarketingbulk;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeBulkNewResponseObject extends BaseResponseObject {

    public ArrayList<HomeBulkSection> homeBulkSections;

    public ArrayList<HomeBulkSection> getHomeBulkSections() {
        return homeBulkSections;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> responseHashtable, BaseResponseObject responseObject) throws SQException {
        HomeBulkNewResponseObject response = new HomeBulkNewResponseObject();
        try {
            JSONArray jsonSections = ((JSONArray) responseHashtable.get("data"));
            JSONObject jsonMeta = (JSONObject) responseHashtable.get("meta");
            response.setStatus(jsonMeta.optString("status"));
            response.setResponse(jsonMeta.optString("response"));
            response.setMessage(jsonMeta.optString("message"));
            response.setHomeBulkSections(convertHomeBulkSections(jsonSections));
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new ApiParsingException(ex, "Parsing Error in" + HomeBulkNewResponseObject.class.getCanonicalName());
        }

        return response;
    }

    public void setHomeBulkSections(ArrayList<HomeBulkSection> sections) {
        this.homeBulkSections = sections;
    }

    private ArrayList<HomeBulkSection> convertHomeBulkSections(JSONArray jsonSections) throws Exception {
        ArrayList<HomeBulkSection> sections = new ArrayList<>();
        // A null array throws here, outside the per-section try, so the error reaches the caller's
        // catch and fails the whole response.
        for (int i = 0; i < jsonSections.length(); i++) {
            try {
                // getJSONObject throws when an element is not an object, so that section is
                // skipped and the loop goes on; the optString calls below give an empty string for
                // a missing key and turn a number such as 300 into "300".
                JSONObject jsonSection = jsonSections.getJSONObject(i);
                HomeBulkSection section = new HomeBulkSection();
                section.setLabel(jsonSection.optString("label"));
                section.setMaxCacheAge(jsonSection.optString("cache_max_age"));
                section.setLayoutType(jsonSection.optString("layout_type"));
                section.setDeepLink(jsonSection.optString("deep_link"));
                section.setType(jsonSection.optString("type"));
                // optJSONArray returns null when "data" is absent or not an array, and the section
                // is still added, with an empty item list.
                JSONArray jsonItems = jsonSection.optJSONArray("data");
                section.setItems(getHomeSectionItems(jsonItems));
                sections.add(section);
            } catch (Exception e) {
                e.printStackTrace();
                // dont add section if something in parsing goes wrong
            }
        }

        return sections;
    }

    private ArrayList<BulkItem> getHomeSectionItems(JSONArray jsonItems) {
        ArrayList<BulkItem> contentItems = new ArrayList<>();
        if (jsonItems != null) { // do not add any items if there are no data to show for an item
            for (int counter = 0; counter < jsonItems.length(); counter++) {
                try {
                    JSONObject jsonItem = jsonItems.getJSONObject(counter);
                    BulkItem item = new BulkItem();
                    item.setDeepLink(jsonItem.optString("deep_link"));
                    item.setType(jsonItem.optString("type"));
                    BulkItemViewModel itemViewModel = new BulkItemViewModel();
                    JSONObject jsonView = jsonItem.optJSONObject("view_model");
                    // When view_model is absent or not an object, the item still gets a view
                    // model, just one with none of these fields set here.
                    if (jsonView != null) {
                        itemViewModel.setDisplayName(jsonView.optString("display_name"));
                        itemViewModel.setImage(jsonView.optString("image"));
                        itemViewModel.setFillMode(jsonView.optString("fill_mode"));
                        itemViewModel.setInPlaceCart(jsonView.optBoolean("in_place_cart", false));
                    }
                    try {
                        // A "tracking" key holding null or a non-object makes optJSONObject return
                        // null, so getTrackingData throws; this inner catch keeps the item and
                        // leaves its tracking unset.
                        if (jsonItem.has("tracking")) {
                            item.setTracking(getTrackingData(jsonItem.optJSONObject("tracking")));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    item.setViewModel(itemViewModel);
                    contentItems.add(item);
                } catch (Exception e) {
                    e.printStackTrace();
                    // dont add item if something in parsing goes wrong
                }
            }
        }

        return contentItems;
    }

    /**
     * Sets a field only when its key is present, so an absent key leaves that Tracking field null
     * rather than the empty string optString would give.
     */
    private Tracking getTrackingData(JSONObject jsonTracking) {
        Tracking tracking = new Tracking();
        if (jsonTracking.has("campaign_name"))
            tracking.setCampaign_name(jsonTracking.optString("campaign_name"));

        if (jsonTracking.has("marketing_category"))
            tracking.setMarketing_category(jsonTracking.optString("marketing_category"));

        if (jsonTracking.has("label"))
            tracking.setLabel(jsonTracking.optString("label"));

        return tracking;
    }

}
