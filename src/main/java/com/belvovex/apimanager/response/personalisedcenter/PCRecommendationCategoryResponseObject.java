/*
 * Turns a parsed response map into a new PCRecommendationCategoryResponseObject that holds a list
 * of RecommendationCategory. getResponseModel takes the "meta" entry as a JSONObject and copies
 * its strings through setMeta. It takes the "data" entry only if it is a JSONArray and builds the
 * list through setData. setData calls setProductListData on each category's "products" array. Any
 * exception raised along this path is rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response.personalisedcenter;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PCRecommendationCategoryResponseObject extends BaseResponseObject {

    /**
     * Filled only by getResponseModel, and only when "data" is a JSONArray, so it stays null when
     * data is missing or is an object.
     */
    public ArrayList<RecommendationCategory> recommendationCategoryArrayList;

    /**
     * @return BaseResponseObject contains response data
     */
    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> reponseMap,
                                               BaseResponseObject baseResponseObject) throws SQException {
        // The result goes into a fresh instance, so the receiver's own fields are never changed by
        // parsing.
        PCRecommendationCategoryResponseObject responseObject = new PCRecommendationCategoryResponseObject();


        try {
            // A "meta" value that is not a JSONObject throws ClassCastException here, which the
            // catch below wraps.
            JSONObject metaObj = (JSONObject) reponseMap.get("meta");
            Object dataObj = reponseMap.get("data");
            JSONArray dataArray = null;

            // The instanceof check makes a missing or object-valued "data" leave dataArray null
            // instead of failing.
            if (dataObj instanceof JSONArray) {
                dataArray = (JSONArray) dataObj;
            }

            if (metaObj != null)
                setMeta(responseObject, metaObj);

            if (dataArray != null)
                responseObject.setRecommendationCategoryArrayList(setData(dataArray));


            return responseObject;
        } catch (Exception e) {
            // This wraps every failure, including a NullPointerException from a non-object array
            // element in setData, and puts the class's canonical name in the message.
            throw new ApiParsingException(e, "Parsing Error in" + PCRecommendationCategoryResponseObject.class.getCanonicalName());
        }

    }


    /**
     * Builds one RecommendationCategory per array element, in array order. Each key that is absent
     * leaves its field unset, and optString gives each present value's string form. A non-object
     * element makes optJSONObject return null, so the has call throws.
     */
    private ArrayList<RecommendationCategory> setData(JSONArray data) {

        ArrayList<RecommendationCategory> recommendationCategoryArrayList = new ArrayList<>();

        for (int i = 0; i < data.length(); i++) {
            RecommendationCategory category = new RecommendationCategory();
            JSONObject object = data.optJSONObject(i);


            if (object.has("id")) {
                category.setId(object.optString("id"));
            }

            if (object.has("label_singular")) {
                category.setLabelSingular(object.optString("label_singular"));
            }

            if (object.has("label_plural")) {
                category.setLabelPlural(object.optString("label_plural"));
            }

            if (object.has("link")) {
                category.setLink(object.optString("link"));
            }

            if (object.has("group_id")) {
                category.setGroupId(object.optString("group_id"));
            }

            if (object.has("group_type")) {
                category.setGroupType(object.optString("group_type"));
            }

            if (object.has("group_title")) {
                category.setGroupTitle(object.optString("group_title"));
            }

            // The product ids are read only when "products" holds a JSONArray. Any other value
            // leaves the product id list unset.
            if (object.has("products") && object.optJSONArray("products") != null) {
                category.setProductIdList(setProductListData(object.optJSONArray("products")));
            }


            recommendationCategoryArrayList.add(category);


        }

        return recommendationCategoryArrayList;
    }


    /**
     * Method to set meta data
     */
    private void setMeta(PCRecommendationCategoryResponseObject responseObject, JSONObject metaObj) {

        // Each key is copied only if present, and optString turns numbers into text, so "total":
        // 25 is stored as "25".
        if (metaObj.has("status"))
            responseObject.setStatus(metaObj.optString("status"));

        if (metaObj.has("message"))
            responseObject.setMessage(metaObj.optString("message"));

        if (metaObj.has("showing"))
            responseObject.setShowing(metaObj.optString("showing"));

        if (metaObj.has("total"))
            responseObject.setTotal(metaObj.optString("total"));

        if (metaObj.has("page"))
            responseObject.setPage(metaObj.optString("page"));

        if (metaObj.has("pages"))
            responseObject.setPages(metaObj.optString("pages"));

    }


    /**
     * Converts each element to its string form in order, so [101, "A7"] becomes ["101", "A7"].
     */
    private ArrayList<String> setProductListData(JSONArray data) {
        ArrayList<String> productItems = new ArrayList<>();

        for (int i = 0; i < data.length(); i++) {
            productItems.add(data.optString(i));
        }

        return productItems;
    }

    public ArrayList<RecommendationCategory> getRecommendationCategoryArrayList() {
        return recommendationCategoryArrayList;
    }

    public void setRecommendationCategoryArrayList(ArrayList<RecommendationCategory> recommendationCategoryArrayList) {
        this.recommendationCategoryArrayList = recommendationCategoryArrayList;
    }
}
