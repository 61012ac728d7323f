/*
 * Turns the "data" array and "meta" object found in a response params map into a new
 * CurationTagsResponseObject that holds one CurationTagData per array element. getResponseModel
 * copies the meta fields first and then builds the list through methodTagsDataArrayList. That
 * method calls commonMethodImages once for the main image group and once for the banner image
 * group. A failure while reading an image group is swallowed for that entry, while any other
 * exception inside getResponseModel is rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.curation.CurationTagData;
import com.belvovex.apimanager.response.dealcampaigns.CommonImages;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CurationTagsResponseObject extends BaseResponseObject {

    /**
     * Stays null when the params map has no "data" array, because getResponseModel only sets it
     * when the array exists.
     */
    public ArrayList<CurationTagData> curationTagDataArrayList;

    /**
     * Keeps only the first URL of each size array, and optString(0) yields "" for an empty array.
     * If any of the five size keys is missing, optJSONArray returns null and the chained call
     * throws NullPointerException. Callers catch that, so the whole image group is left unset.
     */
    private CommonImages commonMethodImages(JSONObject jsonObject) throws Exception
    {
        CommonImages commonImages=new CommonImages();
        commonImages.setXs(jsonObject.optJSONArray("XS").optString(0));
        commonImages.setS(jsonObject.optJSONArray("S").optString(0));
        commonImages.setL(jsonObject.optJSONArray("L").optString(0));
        commonImages.setM(jsonObject.optJSONArray("M").optString(0));
        commonImages.setXl(jsonObject.optJSONArray("XL").optString(0));

        return commonImages;
    }


    private ArrayList<CurationTagData> methodTagsDataArrayList(JSONArray jsonArray) throws Exception
    {

        ArrayList<CurationTagData> curationTagDataArrayList=new ArrayList<CurationTagData>();

        // Keeps the JSON order, so entry i of the result comes from element i of the input array.
        for (int index = 0; index < jsonArray.length(); index++) {

            // optJSONObject returns null for an element that is not an object, and the has() call
            // below then throws. That aborts the whole list and ends in ApiParsingException.
            JSONObject jsonObjectMetaData = jsonArray.optJSONObject(index);

            CurationTagData curationTagData = new CurationTagData();

            // Each field is copied only when its key is present, so absent keys leave
            // CurationTagData's initial values in place.
            if (jsonObjectMetaData.has("id"))
                curationTagData.setId(jsonObjectMetaData.optInt("id"));

            if (jsonObjectMetaData.has("title"))
                curationTagData.setTitle(jsonObjectMetaData.optString("title"));

            if (jsonObjectMetaData.has("tracking_key"))
                curationTagData.setTrackingCampaignTitle(jsonObjectMetaData.optString("tracking_key"));

            if (jsonObjectMetaData.has("position"))
                curationTagData.setPosition(jsonObjectMetaData.optInt("position"));

            // has_tags arrives as an integer: 0 maps to false and any other value maps to true, so
            // 2 also means true.
            if (jsonObjectMetaData.has("has_tags"))
                curationTagData.setHasTags(convertIntegerToBoolean(jsonObjectMetaData.optInt("has_tags")));

            // Each image group has its own try block, so a malformed main_images object still lets
            // banner_images be read and the entry still be added.
            try
            {
                if (jsonObjectMetaData.has("main_images")) {
                    JSONObject jsonObjectMainImages = jsonObjectMetaData.optJSONObject("main_images");
                    curationTagData.setMainImages(commonMethodImages(jsonObjectMainImages));
                }
            }catch(Exception e)
            {
            }

            try
            {
                if (jsonObjectMetaData.has("banner_images")) {
                    JSONObject jsonObjectBannerImages = jsonObjectMetaData.optJSONObject("banner_images");
                    curationTagData.setBannerImages(commonMethodImages(jsonObjectBannerImages));
                }
            }catch(Exception e)
            {
            }

            curationTagDataArrayList.add(curationTagData);
        }

        return curationTagDataArrayList;
    }

    /**
     * Copies message, response and status from meta onto the target object; a key that is absent
     * leaves the matching value untouched.
     */
    private void setDealCampaignsMetaValues(CurationTagsResponseObject curationTagsResponseObject, JSONObject jsonObjectMeta) throws Exception {

        if (jsonObjectMeta.has("message"))
            curationTagsResponseObject.setMessage(jsonObjectMeta.optString("message"));
        if (jsonObjectMeta.has("response"))
            curationTagsResponseObject.setResponse(jsonObjectMeta.optString("response"));
        if (jsonObjectMeta.has("status"))
            curationTagsResponseObject.setStatus(jsonObjectMeta.optString("status"));

    }

    public ArrayList<CurationTagData> getCurationTagDataArrayList() {
        return curationTagDataArrayList;
    }

    public void setCurationTagDataArrayList(ArrayList<CurationTagData> curationTagDataArrayList) {
        this.curationTagDataArrayList = curationTagDataArrayList;
    }

    /**
     * Ignores both the receiver and the baseResponseObject argument and fills a new instance. Meta
     * is applied before data, and either part may be absent from params without causing an error.
     */
    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> params,
                                               BaseResponseObject baseResponseObject) throws SQException {

        CurationTagsResponseObject curationTagsResponseObject = new CurationTagsResponseObject();

        try
        {
            JSONArray jsonArrayDataTag = (JSONArray) params
                    .get("data");

            JSONObject jsonObjectMeta = (JSONObject) params
                    .get("meta");
            if (jsonObjectMeta != null)
                setDealCampaignsMetaValues(curationTagsResponseObject, jsonObjectMeta);

            if (jsonArrayDataTag != null ) {
                curationTagsResponseObject.setCurationTagDataArrayList(methodTagsDataArrayList(jsonArrayDataTag));
            }

        }catch (Exception e){
            throw new ApiParsingException(e, "Parsing Error in" + CurationTagsResponseObject.class.getCanonicalName());
        }

        return curationTagsResponseObject;
    }

    /**
     * Treats 0 as false and every other value, including negatives, as true.
     */
    private boolean convertIntegerToBoolean(int intValue) {
        return intValue == 0 ? false : true;
    }

}
