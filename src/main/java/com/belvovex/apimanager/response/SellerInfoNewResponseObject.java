/*
 * Fills the instance it is called on, not a new one, from a meta/data reply. Meta supplies status,
 * response and message, and the data object is mapped field by field into a SellerInfo.
 * getResponseModel always returns this. Any exception during parsing is caught and dropped, so the
 * caller receives whatever fields were set before it occurred.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.listsubresponse.SellerInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class SellerInfoNewResponseObject extends BaseResponseObject {
    public SellerInfo sellerInfo;

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> responseHashmap, BaseResponseObject requestBaseModel) throws SQException {
        try {
            Object meta = responseHashmap.get("meta");
            Object data = responseHashmap.get("data");
            // Each part is read only when it is present and a JSONObject; otherwise the fields it
            // would set keep their previous values.
            if (null != meta && meta instanceof JSONObject) {
                setMeta((JSONObject) meta);
            }
            if (null != data && data instanceof JSONObject) {
                setData((JSONObject) data);
            }
        } catch (Exception e) {

        }
        return this;

    }

    private void setMeta(JSONObject meta) {
        setStatus(meta.optString("status"));
        setResponse(meta.optString("response"));
        setMessage(meta.optString("message"));
    }

    private void setData(JSONObject data) throws Exception {
        setSellerInfo(getSellerInfo(data));
    }

    public SellerInfo getSellerInfo() {
        return sellerInfo;
    }

    public void setSellerInfo(SellerInfo sellerInfo) {
        this.sellerInfo = sellerInfo;
    }

    /**
     * Missing string keys become empty strings, and a missing or non-numeric is_premium becomes 0
     * through optInt; the JSON key note maps to sellerNotes.
     */
    private SellerInfo getSellerInfo(JSONObject jsonObject) throws Exception {
        SellerInfo sellerInfo = null;
        if (jsonObject != null) {
            sellerInfo = new SellerInfo();
            sellerInfo.setId(jsonObject.optString("id"));
            sellerInfo.setName(jsonObject.optString("name"));
            sellerInfo.setRating_percentage(jsonObject.optString("rating_percentage"));
            sellerInfo.setRatings_count(jsonObject.optString("ratings_count"));
            sellerInfo.setLegalName(jsonObject.optString("legal_name"));
            sellerInfo.setDisplayName(jsonObject.optString("display_name"));
            sellerInfo.setBadge(jsonObject.optString("badge"));
            sellerInfo.setSellerNotes(jsonObject.optString("note"));
            sellerInfo.setNoteReadMoreURL(jsonObject.optString("note_read_more_url"));
            sellerInfo.setNoteReadMoreLabel(jsonObject.optString("note_read_more_label"));
            sellerInfo.setIsPremium(jsonObject.optInt("is_premium"));
        }

        return sellerInfo;
    }
}
