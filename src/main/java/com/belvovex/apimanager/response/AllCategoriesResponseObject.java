/*
 * Turns a raw JSON response string into a list of categories. The string uses an
 * "@nodes"/"@attributes"/"@value" layout. getResponseModel parses it and reads the error count
 * from request[0]. On error it copies the error type and details; otherwise it walks result[0]
 * down to the categories node and builds one Categories per all_categories element. filteremp
 * unescapes "&amp;" in names read from main_categories. Any exception on the way, including a null
 * from a missing node, is rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.categories.Categories;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllCategoriesResponseObject extends BaseResponseObject{
    /**
     * Stays null for an error response; on success it holds one entry per all_categories element.
     */
    public ArrayList<Categories> allCategories;

    /**
     * Replaces every "&amp;" with "&", so "Home &amp; Garden" becomes "Home & Garden". A null str
     * throws NullPointerException.
     */
    public String filteremp(String str) throws Exception {

        if(str.contains("&amp;")){
            str=str.replace("&amp;","&");
        }
        return str;
    }


    public ArrayList<Categories> getAllCategories() {
        return allCategories;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> responseData, BaseResponseObject baseModel) throws SQException {

        AllCategoriesResponseObject allCategoriesResponseObject = new AllCategoriesResponseObject();
        try{
            // The "response" entry must be a JSON string. A null or non-string value fails here or
            // in the JSONObject constructor and surfaces as ApiParsingException.
            String response = (String) responseData.get("response");
            JSONObject responseObject = new JSONObject(response);

            // Each optJSON* step returns null when its key is missing, so the next chained call
            // throws NullPointerException. The catch below turns that into ApiParsingException.
            JSONArray requestArray = (responseObject.optJSONObject("@nodes")).optJSONArray("request");
            JSONObject errorObject = ((requestArray.optJSONObject(0)
                    .optJSONObject("@nodes"))
                    .optJSONArray("errors"))
                    .optJSONObject(0);

            // The error count picks the branch. Any count of 1 or more is treated as an error;
            // a count of 0 takes the success branch.
            allCategoriesResponseObject.setError(errorObject.optJSONObject("@attributes").optInt("count"));

            ArrayList<Categories> catList = new ArrayList<>();

            if(allCategoriesResponseObject.getError() >= 1){
                // The error type and details come from the first element's @value. The cast throws
                // ClassCastException if @value is not a string.
                allCategoriesResponseObject.setErrorType((String) ((errorObject.optJSONObject("@nodes")
                        .optJSONArray("error"))
                        .optJSONObject(0))
                        .opt("@value"));

                allCategoriesResponseObject.setErrorDetails((String)((errorObject.optJSONObject("@nodes")
                        .optJSONArray("error_details"))
                        .optJSONObject(0))
                        .opt("@value"));
            }
            else{
                // This is read only on the success branch, so an error response need not carry
                // a categories node.
                JSONArray result = responseObject.optJSONObject("@nodes").optJSONArray("result");
                JSONObject mainNode = (result.optJSONObject(0)
                        .optJSONObject("@nodes")
                        .optJSONArray("categories")
                        .optJSONObject(0))
                        .optJSONObject("@nodes");
                // The @value of all_categories[0] is an array of category objects. An empty array
                // gives an empty list rather than null.
                JSONArray allCategoryArray =  (mainNode.optJSONArray("all_categories")
                        .optJSONObject(0))
                        .optJSONArray("@value");

                for(int i = 0; i < allCategoryArray.length(); i++){
                    Categories categories = new Categories();
                    // category_name is cast, not converted, so a non-string name fails while a
                    // missing one gives null. optInt gives 0 for missing ids. The "" + prefix
                    // leaves optString's result as it is, which is "" when the key is missing.
                    categories.setCategory_name((String)allCategoryArray.optJSONObject(i).opt("category_name"));
                    categories.setCategory_id(allCategoryArray.optJSONObject(i).optInt("category_id"));
                    categories.setId_type_item(allCategoryArray.optJSONObject(i).optInt("id_type_item"));
                    categories.setCms_ident(""+allCategoryArray.optJSONObject(i).optString("cms_ident"));
                    categories.setImg("" +allCategoryArray.optJSONObject(i).optString("img"));
                    catList.add(categories);
                }

                // main_categories is required on the success branch. If it is absent, optJSONArray
                // returns null and the whole parse fails even though all_categories was read.
                JSONArray mainCatArray = mainNode.optJSONArray("main_categories")
                        .optJSONObject(0)
                        .optJSONArray("@value");

                ArrayList<Categories> mainCatList = new ArrayList<>();

                for(int j = 0; j < mainCatArray.length(); j++){
                    Categories categories = new Categories();
                    categories.setImg((String) mainCatArray.optJSONObject(j).opt("img"));
                    categories.setHome_img(mainCatArray.optJSONObject(j).optString("home_img"));
                    // Names here go through filteremp, so "Toys &amp; Games" is stored as "Toys &
                    // Games". A missing name reaches filteremp as "" and stays "".
                    categories.setCategory_name(filteremp(mainCatArray.optJSONObject(j).optString("category_name")));
                    categories.setCategory_id(mainCatArray.optJSONObject(j).optInt("category_id"));
                    categories.setCms_ident(mainCatArray.optJSONObject(j).optString("cms_ident"));
                    categories.setCms_name(mainCatArray.optJSONObject(j).optString("cms_name"));
                    mainCatList.add(categories);
                }

                allCategoriesResponseObject.setAllCategories(catList);
            }

            allCategoriesResponseObject.toString();

        }catch(Exception e){
            e.printStackTrace();

            throw new ApiParsingException(e,"Parsing Error in"+ AllCategoriesResponseObject.class.getCanonicalName());
        }

        return allCategoriesResponseObject;
    }

    public void setAllCategories(ArrayList<Categories> allCategories) {
        this.allCategories = allCategories;
    }
}
