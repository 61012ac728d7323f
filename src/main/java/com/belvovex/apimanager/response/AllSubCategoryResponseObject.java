/*
 * Builds a subcategory list from a response map that is already split into "meta" and "data" JSON
 * objects. getResponseModel copies status, response and message from meta. Then, when data is a
 * JSON object whose categories object has all_categories, it passes that array to
 * getAllCategoriesList. That method maps each entry to an AllCategories and unescapes "&amp;" in
 * both names. Failures are rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.allcategorysubcategory.AllCategories;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllSubCategoryResponseObject extends BaseResponseObject {
    public ArrayList<AllCategories> allCategories;

    /**
     * Every "&amp;" becomes "&", as in AllCategoriesResponseObject's public filteremp. A null
     * argument throws NullPointerException.
     */
    private String filteremp(String str) throws Exception {


        if(str.contains("&amp;")){
            str=str.replace("&amp;","&");
        }
        return str;
    }

   private ArrayList<AllCategories> getAllCategoriesList(JSONArray jsonArray) throws Exception{
       ArrayList<AllCategories> catList = new ArrayList<>();
       // A null array, as when all_categories is present but not an array, gives an empty list
       // rather than an error.
       if(null!=jsonArray) {
           for (int i = 0; i < jsonArray.length(); i++) {
               // A non-object element gives null here, and the optString call below then throws,
               // failing the whole parse.
               JSONObject jsonObject = jsonArray.optJSONObject(i);
               AllCategories categories = new AllCategories();
               categories.setSub_category_name(filteremp(jsonObject.optString("sub_category_name")));
               categories.setCategory_name(filteremp(jsonObject.optString("category_name")));
               categories.setCategory_id(jsonObject.optInt("category_id"));
               // id_type_item is filled from the product_type_id key, with 0 when it is missing.
               categories.setId_type_item(jsonObject.optInt("product_type_id"));
               categories.setCms_ident(jsonObject.optString("cms_ident"));
               categories.setImg(jsonObject.optString("img"));
               catList.add(categories);
           }
       }
       return catList;
   }


    public ArrayList<AllCategories> getAllCategories() {
        return allCategories;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> responseData, BaseResponseObject baseModel) throws SQException {

        AllSubCategoryResponseObject allCategoriesResponseObject = new AllSubCategoryResponseObject();
        try{

            // meta is required: if it is missing, homeDic is null and optString throws. Its
            // message is stored as the error details.
            JSONObject homeDic = (JSONObject) responseData.get("meta");
            allCategoriesResponseObject.setStatus(homeDic.optString("status"));
            allCategoriesResponseObject.setResponse(homeDic.optString("response"));
            allCategoriesResponseObject.setErrorDetails(homeDic.optString("message"));
            Object data = responseData.get("data");
            // If data is absent or not an object, allCategories stays null. If data lacks a
            // categories object, has() is called on null and throws.
            if (data instanceof JSONObject) {
                JSONObject categorieObject = ((JSONObject) data).optJSONObject("categories");
                if(categorieObject.has("all_categories")){
                    allCategoriesResponseObject.setAllCategories(getAllCategoriesList(categorieObject.optJSONArray("all_categories")));
                }
            }

        }catch(Exception e){
            e.printStackTrace();

            throw new ApiParsingException(e,"Parsing Error in"+ AllSubCategoryResponseObject.class.getCanonicalName());
        }

        return allCategoriesResponseObject;
    }

    public void setAllCategories(ArrayList<AllCategories> allCategories) {
        this.allCategories = allCategories;
    }
}
