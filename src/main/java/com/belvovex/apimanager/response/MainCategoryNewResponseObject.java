/*
 * Builds a CategoriesResponseObject from an input map that already holds a parsed "meta"
 * JSONObject and a "data" value. The meta status, response and message become status, response and
 * error details. When data is a JSONObject whose categories object has main_categories,
 * getMainCategoriesList turns each array entry into a Categories, decoding "&amp;" in names
 * through filteremp. Any exception is rethrown as ApiParsingException.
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

public class MainCategoryNewResponseObject extends BaseResponseObject {

    /**
     * Not filled by getResponseModel here, which returns a CategoriesResponseObject instead.
     */
    public ArrayList<Categories> mainCategories;
    /**
     * Parsing Response
     *
     * @param mdata
     * @throws SQException
     */

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> mdata, BaseResponseObject mobject) throws SQException {
        CategoriesResponseObject response = new CategoriesResponseObject();
        try {
            // A missing meta entry gives null and the next line throws, failing the parse.
            JSONObject meta = (JSONObject) mdata.get("meta");
            response.setStatus(meta.optString("status"));
            response.setResponse(meta.optString("response"));
            response.setErrorDetails(meta.optString("message"));
            Object dataArry = mdata.get("data");
            // Any other data value, such as a JSONArray or null, is skipped, and the response then
            // carries only the meta fields.
            if (dataArry instanceof JSONObject) {
                JSONObject dataObject = (JSONObject) dataArry;
                JSONObject categories = dataObject.optJSONObject("categories");
                // A data object without "categories" makes this call throw, while a categories
                // object without main_categories just leaves the list unset.
                if (categories.has("main_categories")) {
                    JSONArray categoryArray = categories.optJSONArray("main_categories");
                    ArrayList<Categories> mainCategoryList = getMainCategoriesList(categoryArray);

                    response.setMainCategories(mainCategoryList);
                }
            }
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            throw new ApiParsingException(e, "Parsing Error in" + CategoriesResponseObject.class.getCanonicalName());
        }
    }
    /**
     * Replaces every "&amp;" with "&", so "Home &amp; Garden" becomes "Home & Garden". Other
     * entities are kept as they are.
     */
    private String filteremp(String name) throws Exception {
        if (name.contains("&amp;")) {
            name = name.replace("&amp;", "&");
        }
        return name;
    }
    private ArrayList<Categories> getMainCategoriesList(JSONArray mainCategoryArray) throws Exception {
        ArrayList<Categories> mainCategoriesArray = new ArrayList<>();
        Categories category_obj;
        // A null array yields an empty list; entries keep their array order.
        if (mainCategoryArray != null) {
            for (int i = 0; i < mainCategoryArray.length(); i++) {
                // A non-object entry gives null here, and the next setter call throws.
                JSONObject objCategoryObject = mainCategoryArray.optJSONObject(i);
                category_obj = new Categories();
                category_obj.setCategory_name(filteremp(objCategoryObject.optString("category_name")));
                // optInt gives 0 for a missing or non-numeric id, and optString gives an empty
                // string for missing text fields.
                category_obj.setCategory_id(objCategoryObject.optInt("category_id"));
                category_obj.setCms_ident(objCategoryObject.optString("cms_ident"));
                category_obj.setCms_name(objCategoryObject.optString("cms_name"));
                // The product_type_id key fills the id_type_item field.
                category_obj.setId_type_item(objCategoryObject.optInt("product_type_id"));
                category_obj.setImg(objCategoryObject.optString("img"));
                category_obj.setHome_img(objCategoryObject.optString("home_img"));
                category_obj.setItem_img(objCategoryObject.optString("item_img"));
                category_obj.setLink(objCategoryObject.optString("link"));
                category_obj.setLogo_brand(objCategoryObject.optString("logo_brand"));
                mainCategoriesArray.add(category_obj);
            }
        }
        return mainCategoriesArray;
    }
    public ArrayList<Categories> getMainCategories() {
        return mainCategories;
    }
    public void setMainCategories(ArrayList<Categories> categories) {
        mainCategories = categories;
    }
}
