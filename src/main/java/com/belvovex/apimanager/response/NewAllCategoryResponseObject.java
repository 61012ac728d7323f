/*
 * Turns a parsed reply, given as a map with "meta" and "data" entries, into a new
 * NewAllCategoryResponseObject. getResponseModel copies status, response and message from meta. It
 * then passes data.categories.all_categories to getCategoriesList, which builds one Categories per
 * entry and unescapes names through filteremp. Any failure is printed and rethrown as
 * ApiParsingException.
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

public class NewAllCategoryResponseObject extends BaseResponseObject {

    public ArrayList<Categories> allCategory;

    public ArrayList<Categories> getAllCategory() {
        return this.allCategory;
    }

    /**
     * The result is a fresh object; neither this instance nor the passed baseResponseObject is
     * read or filled. If "meta" is missing, jSONObject is null, so the first optString throws and
     * the catch wraps the exception.
     */
    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> hashMap, BaseResponseObject baseResponseObject) throws SQException {
        NewAllCategoryResponseObject newAllCategoryResponseObject = new NewAllCategoryResponseObject();
        try {
            JSONObject jSONObject = (JSONObject) hashMap.get("meta");
            newAllCategoryResponseObject.setStatus(jSONObject.optString("status"));
            newAllCategoryResponseObject.setResponse(jSONObject.optString("response"));
            newAllCategoryResponseObject.setErrorDetails(jSONObject.optString("message"));
            Object obj = hashMap.get("data");
            // If "data" is absent or not a JSON object, allCategory stays null. If "categories" is
            // missing, optJSONObject returns null and the chained call throws.
            if (obj instanceof JSONObject) {
                newAllCategoryResponseObject.setAllCategory(getCategoriesList(((JSONObject) obj).
                        optJSONObject("categories").optJSONArray("all_categories")));
            }
            return newAllCategoryResponseObject;
        } catch (Exception e) {
            e.printStackTrace();
            throw new ApiParsingException(e, "Parsing Error in" + NewAllCategoryResponseObject.class.getCanonicalName());
        }
    }

    private ArrayList<Categories> getCategoriesList(JSONArray jSONArray) throws Exception {
        ArrayList<Categories> categoryList = new ArrayList();
        // A missing all_categories array yields an empty list, not null.
        if (jSONArray != null) {
            for (int k = 0; k < jSONArray.length(); k++) {
                // An entry that is not an object gives null here, so the next optString throws and
                // fails the whole parse. A missing key gives "" for strings and 0 for the two ids.
                JSONObject jSONObject = jSONArray.optJSONObject(k);
                Categories categories = new Categories();
                categories.setCategory_name(filteremp(jSONObject.optString("category_name")));
                categories.setCategory_id(jSONObject.optInt("category_id"));
                categories.setCms_ident(jSONObject.optString("cms_ident"));
                categories.setId_type_item(jSONObject.optInt("product_type_id"));
                categories.setImg(jSONObject.optString("img"));
                categoryList.add(categories);
            }
        }
        return categoryList;
    }

    public void setAllCategory(ArrayList<Categories> arrayList) {
        this.allCategory = arrayList;
    }

    /**
     * Replaces every "&amp;" in one pass, e.g. "Toys &amp; Games" becomes "Toys & Games". A
     * double-escaped "&amp;amp;" only drops to "&amp;". The input is never null here because
     * optString returns "" for missing keys.
     */
    private String filteremp(String str) throws Exception {
        if (str.contains("&amp;")) {
            return str.replace("&amp;", "&");
        }
        return str;
    }
}
