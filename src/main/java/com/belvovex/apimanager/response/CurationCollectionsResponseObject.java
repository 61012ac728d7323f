/*
 * Turns a parsed curation-collections response into a new response object. getResponseModel reads
 * the "meta" object and the "data" array from the given map, copies the meta message, response and
 * status, and then builds one CurationCollectionData per array element in getCollections. Each
 * element field is copied only when its key is present, and integer flags become booleans through
 * convertIntegerToBoolean. The main image set goes through commonMethodImages inside its own try
 * block, so bad image data leaves the images unset instead of failing the element. Any other
 * exception is wrapped in ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.curation.CurationCollectionData;
import com.belvovex.apimanager.response.dealcampaigns.CommonImages;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CurationCollectionsResponseObject extends BaseResponseObject {
    /**
     * Stays null when the map has no "data" entry; otherwise it holds one entry per array element,
     * in the array's order.
     */
    public ArrayList<CurationCollectionData> curationCollectionDataArrayList;


    /*
  This method is to convert integer value to boolean
   */
    private boolean convertIntegerToBoolean(int value) {
        // Only 0 maps to false; any other value, negative ones too, gives true, e.g.
        // "has_campaigns": 2 yields true. A missing or non-numeric value read with optInt arrives
        // here as 0.
        if (value == 0) {
            return false;
        } else return true;
    }

    /*
  This method is to common parsing for main images
    */
    private CommonImages commonMethodImages(JSONObject dataJsonObject) throws Exception {

        CommonImages commonImages = new CommonImages();
        // Takes the first URL of each size array. optString(0) gives "" for an empty array, but an
        // absent size key makes optJSONArray return null and this line throw, which the caller
        // swallows.
        commonImages.setXs(dataJsonObject.optJSONArray("XS").optString(0));
        commonImages.setS(dataJsonObject.optJSONArray("S").optString(0));
        commonImages.setL(dataJsonObject.optJSONArray("L").optString(0));
        commonImages.setM(dataJsonObject.optJSONArray("M").optString(0));
        commonImages.setXl(dataJsonObject.optJSONArray("XL").optString(0));

        return commonImages;

    }


    private ArrayList<CurationCollectionData> getCollections(JSONArray dataJSONArray) throws Exception {
        ArrayList<CurationCollectionData> productList = new ArrayList<>();

        // A non-object element makes optJSONObject return null, so the has() calls below throw and
        // the whole parse ends in ApiParsingException.
        for (int i = 0; i < dataJSONArray.length(); i++) {
            JSONObject dataJsonObject = dataJSONArray.optJSONObject(i);

            CurationCollectionData curationCollectionData = new CurationCollectionData();

            if (dataJsonObject.has("id")) {
                curationCollectionData.setId(dataJsonObject.optInt("id"));
            }
            if (dataJsonObject.has("title")) {
                curationCollectionData.setTitle(dataJsonObject.optString("title"));
            }

            if (dataJsonObject.has("tracking_key")) {
                // The "tracking_key" value is stored as the tracking campaign title.
                curationCollectionData.setTrackingCampaignTitle(dataJsonObject.optString("tracking_key"));
            }
            if (dataJsonObject.has("position")) {
                curationCollectionData.setPosition(dataJsonObject.optInt("position"));
            }

            if (dataJsonObject.has("has_campaigns")) {
                boolean hasCampaigns = convertIntegerToBoolean(dataJsonObject.optInt("has_campaigns"));
                curationCollectionData.setHasCampaigns(hasCampaigns);
            }

            if (dataJsonObject.has("has_collections")) {
                boolean hasCollections = convertIntegerToBoolean(dataJsonObject.optInt("has_collections"));
                curationCollectionData.setHasCollections(hasCollections);
            }

            if (dataJsonObject.has("virtual_categories_key")) {
                curationCollectionData.setVirtualCategoriesKey(dataJsonObject.optString("virtual_categories_key"));
            }


            if (dataJsonObject.has("shop_all_button_title")) {
                curationCollectionData.setShopAllButtonTitle(dataJsonObject.optString("shop_all_button_title"));
            }


            if (dataJsonObject.has("section_title")) {
                curationCollectionData.setSectionTitle(dataJsonObject.optString("section_title"));
            }


            // Image failures are caught here so the element is still added with its other fields;
            // a "main_images" value that is not an object also lands in this catch.
            try {

                // MAIN_IMAGES

                if (dataJsonObject.has("main_images")) {
                    JSONObject mainImagesObject = dataJsonObject.optJSONObject("main_images");
                    curationCollectionData.setMainImages(commonMethodImages(mainImagesObject));

                }


            } catch (Exception exception) {
                // Silent
            }


            // Every element is added, even one with no recognised keys, so the list size equals
            // the array length.
            productList.add(curationCollectionData);
        }

        return productList;
    }

    private void setMetaValues(CurationCollectionsResponseObject curationCollectionsResponseObject, JSONObject metaJsonObject) throws
            Exception {
        if (metaJsonObject.has("message")) {
            curationCollectionsResponseObject.setMessage(metaJsonObject.optString("message"));
        }
        if (metaJsonObject.has("response")) {
            curationCollectionsResponseObject.setResponse(metaJsonObject.optString("response"));
        }
        if (metaJsonObject.has("status")) {
            curationCollectionsResponseObject.setStatus(metaJsonObject.optString("status"));
        }
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> hashMap,
                                               BaseResponseObject baseResponseObject) throws SQException {
        CurationCollectionsResponseObject curationCollectionsResponseObject = new
                CurationCollectionsResponseObject();
        try {

            // The cast fails with ClassCastException if "data" is not a JSONArray, and the catch
            // below turns that into ApiParsingException.
            JSONArray dataJSONArray = (JSONArray) hashMap.get("data");
            JSONObject metaJsonObject = (JSONObject) hashMap.get("meta");

            // Meta and data are each optional; a missing one leaves its fields at their defaults.
            if (metaJsonObject != null) {
                setMetaValues(curationCollectionsResponseObject, metaJsonObject);
            }

            if (dataJSONArray != null) {
                curationCollectionsResponseObject.setCurationCollectionDataArrayList(getCollections(dataJSONArray));
            }

            return curationCollectionsResponseObject;

        } catch (Exception exception) {
            throw new ApiParsingException(exception, "Parsing Error in" + CurationCollectionsResponseObject.class
                    .getCanonicalName());
        }

    }

    public ArrayList<CurationCollectionData> getCurationCollectionDataArrayList() {
        return curationCollectionDataArrayList;
    }

    public void setCurationCollectionDataArrayList(ArrayList<CurationCollectionData> curationCollectionDataArrayList) {
        this.curationCollectionDataArrayList = curationCollectionDataArrayList;
    }
}
