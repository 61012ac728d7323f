/*
 * Fills the instance it is called on and returns it, unlike the parsers that build a new object.
 * An object "meta" becomes a Meta through setMetaValue, and a non-empty "data" array becomes a
 * list of BundlePromotion through setDataValues. Any failure is rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.common.Meta;
import com.belvovex.apimanager.response.promotions.BundlePromotion;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used for the Bundle Promotion API response.
 *
 */

public class BundlePromotionResponseObject extends BaseResponseObject {

    public ArrayList<BundlePromotion> listbundlePromotions;
    public Meta meta;

    /**
     * Builds a fresh list and replaces the field, so a second call discards the promotions from
     * the first.
     */
    private void setDataValues(JSONArray dataArray) throws JSONException {
        ArrayList<BundlePromotion> listbundlePromotions = new ArrayList<>();
        for (int i = 0; i < dataArray.length(); i++) {
            // Elements that are not JSON objects, including JSON nulls, fail the instanceof test
            // and are skipped.
            Object value = dataArray.get(i);
            if (value != null && value instanceof JSONObject) {
                JSONObject objectValue = (JSONObject) value;
                BundlePromotion bundlePromotion = new BundlePromotion();
                // Each field is set only when its key exists, so absent keys keep the
                // BundlePromotion defaults.
                if(objectValue.has("bundle_name")) {
                    bundlePromotion.setBundle_name(objectValue.getString("bundle_name"));
                }
                if(objectValue.has("bundle_tag")) {
                    bundlePromotion.setBundle_tag(objectValue.getString("bundle_tag"));
                }
                if(objectValue.has("message_text")) {
                    bundlePromotion.setMessage_text(objectValue.getString("message_text"));
                }
                if(objectValue.has("icon_url")) {
                    bundlePromotion.setIcon_url(objectValue.getString("icon_url"));
                }
                if(objectValue.has("offer_id")) {
                    bundlePromotion.setOffer_id(objectValue.getString("offer_id"));
                }
                if(objectValue.has("item_id")) {
                    bundlePromotion.setItem_id(objectValue.getString("item_id"));
                }
                if(objectValue.has("seller_id")) {
                    bundlePromotion.setSeller_id(objectValue.getString("seller_id"));
                }
                listbundlePromotions.add(bundlePromotion);
            }
        }
        setListbundlePromotions(listbundlePromotions);
    }

    /**
     * Status values go into a separate Meta object; the inherited status, response and message
     * fields are not set here.
     */
    private void setMetaValue(JSONObject metaValue) throws JSONException {
        Meta meta = new Meta();
        if (metaValue.has("status")) {
            // getInt throws JSONException for a status that is not numeric, which makes the whole
            // parse fail.
            meta.setStatusCode(metaValue.getInt("status"));
        }
        if (metaValue.has("response")) {
            meta.setStatusResponse(metaValue.getString("response"));
        }
        if (metaValue.has("message")) {
            meta.setStatusMessage(metaValue.getString("message"));
        }
        setMeta(meta);
    }

    public ArrayList<BundlePromotion> getListbundlePromotions() {
        return listbundlePromotions;
    }

    public Meta getMeta() {
        return meta;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> responseMap, BaseResponseObject baseResponse) throws SQException {
        try {
            Object metaObject = responseMap.get("meta");
            Object dataObject = responseMap.get("data");

            // A missing or non-object meta leaves the meta field as it was.
            if (metaObject instanceof JSONObject) {
                setMetaValue((JSONObject) metaObject);
            }

            if (dataObject instanceof JSONArray) {
                JSONArray dataArray = (JSONArray) dataObject;
                // An empty array leaves the promotion list null rather than setting an empty list.
                if (dataArray != null && dataArray.length() > 0) {
                    setDataValues(dataArray);
                }
            }
            // Returns this same instance, so its fields carry the parsed values.
            return this;
        } catch (Exception e) {
            throw new ApiParsingException(e, "Parsing Error in" + BundlePromotionResponseObject.class.getCanonicalName());
        }
    }

    public void setListbundlePromotions(ArrayList<BundlePromotion> listbundlePromotions) {
        this.listbundlePromotions = listbundlePromotions;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }
}
