/*
 * Maps the "data" array of a response params map into an ordered list of CurationLayoutWidgetData,
 * with meta status, response and message copied onto a new
 * CurationTypeLayoutWidgetsResponseObject. For each widget, methodWidgetsDataArrayList reads the
 * flat display flags and then the optional extra_params object. That object can carry a deep link,
 * and the deep link can carry a list of FilterAttribute entries. Failures inside the filter
 * attribute list are only printed. Any other exception inside getResponseModel becomes
 * ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.curation.CurationDeepLinkData;
import com.belvovex.apimanager.response.curation.CurationLayoutWidgetData;
import com.belvovex.apimanager.response.marketingsubresponse.FilterAttribute;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CurationTypeLayoutWidgetsResponseObject extends BaseResponseObject

{

    public ArrayList<CurationLayoutWidgetData> curationLayoutWidgetDataArrayList;

    /**
     * Builds one widget per array element; an element that is not a JSON object makes has() throw,
     * which aborts the whole parse.
     */
    private ArrayList<CurationLayoutWidgetData> methodWidgetsDataArrayList(JSONArray jsonArray) throws Exception {

        ArrayList<CurationLayoutWidgetData> curationLayoutWidgetDataArrayList=new ArrayList<CurationLayoutWidgetData>();

        for (int index = 0; index < jsonArray.length(); index++) {

            JSONObject jsonObjectMetaData = jsonArray.optJSONObject(index);

            CurationLayoutWidgetData curationLayoutWidgetData = new CurationLayoutWidgetData();

            // Position comes from the array index, not from the JSON, so the first widget gets 0
            // and reordering the array renumbers the widgets.
            curationLayoutWidgetData.setPosition(index);

            if (jsonObjectMetaData.has("campaigns_count"))
                curationLayoutWidgetData.setCampaignCount(jsonObjectMetaData.optInt("campaigns_count"));

            if (jsonObjectMetaData.has("type"))
                curationLayoutWidgetData.setLayoutType(jsonObjectMetaData.optString("type"));

            // show_title counts as true only when it equals exactly 1, whereas the countdown and
            // view-more flags below treat any non-zero value as true. For example, the value 2
            // gives false here but true for show_countdown.
            if (jsonObjectMetaData.has("show_title"))
                curationLayoutWidgetData.setTitleOverlayShowed(jsonObjectMetaData.optInt("show_title")==1?true:false);

            if (jsonObjectMetaData.has("show_countdown"))
                curationLayoutWidgetData.setShowCountdown(convertIntegerToBoolean(jsonObjectMetaData.optInt("show_countdown")));

            if (jsonObjectMetaData.has("show_view_more"))
                curationLayoutWidgetData.setShowViewMore(convertIntegerToBoolean(jsonObjectMetaData.optInt("show_view_more")));

            // optJSONObject returns null when extra_params is absent or not an object; in that
            // case the widget gets no max count, banner, key or deep link.
            JSONObject jsonObjectExtra=jsonObjectMetaData.optJSONObject("extra_params");

            if(jsonObjectExtra!=null)
            {
                if(jsonObjectExtra.has("max_units_count"))
                    curationLayoutWidgetData.setMaxUnitsCount(jsonObjectExtra.optInt("max_units_count"));

                if(jsonObjectExtra.has("banner_url"))
                    curationLayoutWidgetData.setAdvertisementBannerUrl(jsonObjectExtra.optString("banner_url"));

                if(jsonObjectExtra.has("key"))
                    curationLayoutWidgetData.setKey(jsonObjectExtra.optString("key"));

                // Created for every widget that has extra_params, but attached only inside the
                // deep_link_value branch. As a result, a deep_link_type without a usable
                // deep_link_value is dropped.
                CurationDeepLinkData curationDeepLinkData = new CurationDeepLinkData();

                if (jsonObjectExtra.has("deep_link_type"))
                    curationDeepLinkData.setDeepLinkType(jsonObjectExtra.optString("deep_link_type"));

                if (jsonObjectExtra.has("deep_link_value") && !jsonObjectExtra.isNull("deep_link_value")) {
                    // A deep_link_value that is not an object, such as a plain string, gives null
                    // here. The deep link is still attached, carrying at most its type.
                    JSONObject jsonObjectDeepLinkValue = jsonObjectExtra.optJSONObject("deep_link_value");

                    if(jsonObjectDeepLinkValue!=null) {
                        // In org.json, isNull is also true for a missing key, so each of these
                        // checks skips both absent and explicit-null values.
                        if (!jsonObjectDeepLinkValue.isNull("q")) {
                            curationDeepLinkData.setQ(jsonObjectDeepLinkValue.optString("q"));
                        }
                        if (!jsonObjectDeepLinkValue.isNull("t")) {
                            curationDeepLinkData.setT(jsonObjectDeepLinkValue.optString("t"));
                        }
                        // The instanceof check keeps getJSONArray from throwing when filter_attr
                        // holds some other type.
                        if (jsonObjectDeepLinkValue.has("filter_attr")
                                && !jsonObjectDeepLinkValue.isNull("filter_attr") && jsonObjectDeepLinkValue.get("filter_attr") instanceof JSONArray) {
                            JSONArray filterAttrArray = jsonObjectDeepLinkValue.getJSONArray("filter_attr");
                            // If this outer catch is reached, for example because an element is
                            // not an object, no filter list is set at all. Parsing still continues
                            // with product_id and the keys after it.
                            try {
                                ArrayList<FilterAttribute> filterAttrList = new ArrayList<FilterAttribute>();
                                // An empty array never calls setFilterAttr, so the deep link keeps
                                // its initial filter value.
                                if (filterAttrArray != null && filterAttrArray.length() > 0) {
                                    FilterAttribute filterAttr;
                                    for (int i = 0; i < filterAttrArray.length(); i++) {
                                        filterAttr = new FilterAttribute();
                                        JSONObject filterAttrObject = filterAttrArray.getJSONObject(i);
                                        // A failure on one entry skips only that entry. For
                                        // example, {"key":"12","value":"Red"} becomes id 12 with
                                        // the name Red, while {"key":"x"} fails in Integer.valueOf
                                        // and is left out.
                                        try {
                                            if (filterAttrObject.has("value"))
                                                filterAttr.setName(filterAttrObject.getString("value"));
                                            if (filterAttrObject.has("key"))
                                                filterAttr.setId(Integer.valueOf(filterAttrObject.getString("key")));
                                            filterAttrList.add(filterAttr);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    curationDeepLinkData.setFilterAttr(filterAttrList);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The identifiers below are kept as strings exactly as the JSON gives
                        // them.
                        if (!jsonObjectDeepLinkValue.isNull("product_id"))
                            curationDeepLinkData.setProductId(jsonObjectDeepLinkValue.optString("product_id"));

                        if (!jsonObjectDeepLinkValue.isNull("tag_id"))
                            curationDeepLinkData.setTagId(jsonObjectDeepLinkValue.optString("tag_id"));

                        if (!jsonObjectDeepLinkValue.isNull("campaign_id"))
                            curationDeepLinkData.setCampaignId(jsonObjectDeepLinkValue.optString("campaign_id"));

                        if (!jsonObjectDeepLinkValue.isNull("collection_id"))
                            curationDeepLinkData.setCollectionId(jsonObjectDeepLinkValue.optString("collection_id"));

                        if (!jsonObjectDeepLinkValue.isNull("url"))
                            curationDeepLinkData.setUrl(jsonObjectDeepLinkValue.optString("url"));
                    }

                    curationLayoutWidgetData.setCurationDeepLinkData(curationDeepLinkData);



                }
            }

            curationLayoutWidgetDataArrayList.add(curationLayoutWidgetData);
        }

        return curationLayoutWidgetDataArrayList;
    }

    /**
     * Copies message, response and status from meta only when each key is present.
     */
    private void setMetaValues(CurationTypeLayoutWidgetsResponseObject curationLayoutWidgetsResponseObject, JSONObject jsonObjectMeta) throws Exception {

        if (jsonObjectMeta.has("message"))
            curationLayoutWidgetsResponseObject.setMessage(jsonObjectMeta.optString("message"));
        if (jsonObjectMeta.has("response"))
            curationLayoutWidgetsResponseObject.setResponse(jsonObjectMeta.optString("response"));
        if (jsonObjectMeta.has("status"))
            curationLayoutWidgetsResponseObject.setStatus(jsonObjectMeta.optString("status"));

    }

    public ArrayList<CurationLayoutWidgetData> getCurationLayoutWidgetDataArrayList() {
        return curationLayoutWidgetDataArrayList;
    }

    public void setCurationLayoutWidgetDataArrayList(ArrayList<CurationLayoutWidgetData> curationLayoutWidgetDataArrayList) {
        this.curationLayoutWidgetDataArrayList = curationLayoutWidgetDataArrayList;
    }

    /**
     * Returns a new instance rather than filling the receiver; the widget list stays null when
     * params has no "data" array.
     */
    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> params,
                                               BaseResponseObject baseResponseObject) throws SQException {

        CurationTypeLayoutWidgetsResponseObject curationTypeLayoutWidgetsResponseObject = new CurationTypeLayoutWidgetsResponseObject();

        try
        {

            JSONArray jsonArrayDataTagLayout = (JSONArray) params
                    .get("data");

            JSONObject jsonObjectMeta = (JSONObject) params
                    .get("meta");
            if (jsonObjectMeta != null)
                setMetaValues(curationTypeLayoutWidgetsResponseObject, jsonObjectMeta);

            if (jsonArrayDataTagLayout != null ) {
                curationTypeLayoutWidgetsResponseObject.setCurationLayoutWidgetDataArrayList(methodWidgetsDataArrayList(jsonArrayDataTagLayout));
            }

        }catch (Exception e){
            throw new ApiParsingException(e, "Parsing Error in" + CurationTypeLayoutWidgetsResponseObject.class.getCanonicalName());
        }

        return curationTypeLayoutWidgetsResponseObject;
    }

    /**
     * Treats 0 as false and any other integer as true.
     */
    private boolean convertIntegerToBoolean(int intValue) {
        return intValue == 0 ? false : true;
    }

}
