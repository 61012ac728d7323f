/*
 * Parses a raw JSON response string into one parent category name and its subcategory list. The
 * error count is read from request[0], and an error response fills only the error type and
 * details. Otherwise the code descends result[0] to all_categories[0], whose @value is an object
 * keyed by category name. The last key from that object's key iterator becomes categoryName, and
 * the array under that key becomes the list of AllCategories. Parse failures are rethrown as
 * ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.allcategorysubcategory.AllCategories;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllCategorySubCategoryResponseObject extends BaseResponseObject {
    /**
     * Both this list and categoryName stay null when the response reports an error.
     */
    public ArrayList<AllCategories> allCategories;
    public String categoryName;

    public ArrayList<AllCategories> getAllCategories() {
        return allCategories;
    }

    public String getCategoryName() {
        return categoryName;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> responseData, BaseResponseObject baseModel) throws SQException {

        AllCategorySubCategoryResponseObject allCategoriesResponseObject = new AllCategorySubCategoryResponseObject();
        try{
            String response = (String) responseData.get("response");
            JSONObject responseObject = new JSONObject(response);

            // Chained opt lookups return null for a missing node, and the next call then throws
            // NullPointerException, which the catch below rewraps.
            JSONArray requestArray = (responseObject.optJSONObject("@nodes")).optJSONArray("request");
            JSONObject errorObject = ((requestArray.optJSONObject(0)
                    .optJSONObject("@nodes"))
                    .optJSONArray("errors"))
                    .optJSONObject(0);

            allCategoriesResponseObject.setError(errorObject.optJSONObject("@attributes").optInt("count"));

            ArrayList<AllCategories> catList = new ArrayList<>();

            // Any count above 0 is an error; the category name and list then stay null.
            if(allCategoriesResponseObject.getError() > 0){
                // @value is cast to String, so a non-string value throws ClassCastException and
                // ends the parse.
                allCategoriesResponseObject.setErrorType((String) ((errorObject
                        .optJSONObject("@nodes")
                        .optJSONArray("error"))
                        .optJSONObject(0))
                        .opt("@value"));

                allCategoriesResponseObject.setErrorDetails((String)((errorObject
                        .optJSONObject("@nodes")
                        .optJSONArray("error_details"))
                        .optJSONObject(0))
                        .opt("@value"));
            }
            else{
                // Read only on the success branch, so an error response need not carry a
                // categories node.
                JSONArray result = responseObject.optJSONObject("@nodes").optJSONArray("result");
                JSONObject mainNode = (result.optJSONObject(0)
                        .optJSONObject("@nodes")
                        .optJSONArray("categories")
                        .optJSONObject(0))
                        .optJSONObject("@nodes");
                // Unlike the flat array read in AllCategoriesResponseObject, @value here is a JSON
                // object whose keys are category names.
                JSONObject allCategoryObject =  (mainNode.optJSONArray("all_categories")
                        .optJSONObject(0))
                        .optJSONObject("@value");

                // the category name is the last key; the subcategories are read from that same key
                Iterator<String> itr = allCategoryObject.keys();
                // Each pass overwrites the name, so with keys "Toys" and "Books" only the one the
                // iterator returns last is kept. That follows JSONObject's iteration order, not
                // necessarily the order in the response text.
                while (itr.hasNext()){
                   allCategoriesResponseObject.setCategoryName(itr.next());
                }
                // This reads the key kept as the category name. An empty object leaves it null,
                // so the lookup yields null and length() throws, which is reported as
                // ApiParsingException.
                JSONArray allCategoryArray = allCategoryObject
                        .optJSONArray(allCategoriesResponseObject.getCategoryName());
                for(int i = 0; i < allCategoryArray.length(); i++){
                    AllCategories categories = new AllCategories();
                    // Missing strings read as "" and missing ids as 0. Names here are stored as
                    // received, without any "&amp;" unescaping.
                    categories.setSub_category_name(allCategoryArray.optJSONObject(i).optString("sub_category_name"));
                    categories.setCategory_name(allCategoryArray.optJSONObject(i).optString("category_name"));
                    categories.setCategory_id(allCategoryArray.optJSONObject(i).optInt("category_id"));
                    categories.setId_type_item(allCategoryArray.optJSONObject(i).optInt("id_type_item"));
                    categories.setCms_ident(allCategoryArray.optJSONObject(i).optString("cms_ident"));
                    categories.setImg(allCategoryArray.optJSONObject(i).optString("img"));
                    catList.add(categories);
                }

                allCategoriesResponseObject.setAllCategories(catList);
            }

            allCategoriesResponseObject.toString();

        }catch(Exception e){
            e.printStackTrace();

            throw new ApiParsingException(e,"Parsing Error in"+ AllCategorySubCategoryResponseObject.class.getCanonicalName());
        }

        return allCategoriesResponseObject;
    }

    public void setAllCategories(ArrayList<AllCategories> allCategories) {
        this.allCategories = allCategories;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
