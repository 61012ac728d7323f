/*
 * Parses a categories response whose JSON text sits under the "response" key into two lists of
 * Categories: every category and the main categories. getResponseModel builds a new
 * CategoriesResponseObject and reads the error count from the request node. When that count is 1
 * or more, it copies the error type and details. Otherwise it walks the all_categories and
 * main_categories arrays into Categories objects, passing main names through filteremp. Any
 * exception during parsing is rethrown as ApiParsingException.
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

public class CategoriesResponseObject extends BaseResponseObject {

    /**
     * Both lists stay null on an error response, because they are only assigned at the end of the
     * success branch.
     */
    public ArrayList<Categories> allCategories;
    public ArrayList<Categories> mainCategories;

    /**
     * Turns each "&amp;" into "&" in one pass, so "A &amp; B" becomes "A & B" and "&amp;amp;"
     * becomes "&amp;". Only main category names use it.
     */
    public String filteremp(String input) throws Exception {
        // A null input throws here; getResponseModel passes an optString result, which is never
        // null.
        if (input.contains("&amp;")) {
            input = input.replace("&amp;", "&");
        }
        return input;
    }

    public ArrayList<Categories> getAllCategories() {
        return allCategories;
    }

    public void setAllCategories(ArrayList<Categories> allCategories) {
        this.allCategories = allCategories;
    }



    public ArrayList<Categories> getMainCategories() {
        return mainCategories;
    }

    public void setMainCategories(ArrayList<Categories> mainCategories) {
        this.mainCategories = mainCategories;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> responseMap, BaseResponseObject responseObject) throws SQException {
        // The result is a fresh object, so the receiver is never filled in by this call.
        CategoriesResponseObject categoriesResponseObject = new CategoriesResponseObject();
        try {
            // The "response" entry must be a String of JSON text; any other type fails the cast
            // and surfaces as ApiParsingException.
            String xmlString = (String) responseMap.get("response");

            JSONObject rootObj = new JSONObject(xmlString);
            // The opt* calls return null for a missing node, so the next call in the chain throws
            // a NullPointerException, which the catch below turns into ApiParsingException.
            JSONArray request = rootObj.optJSONObject("@nodes").optJSONArray("request");

            JSONObject errors = request.optJSONObject(0).optJSONObject("@nodes").optJSONArray("errors").optJSONObject(0);

            // This is read before the error count is checked, so the all_categories path must
            // exist even in an error response, or the chain throws and the whole parse fails.
            JSONArray allcategories = rootObj.optJSONObject("@nodes").optJSONArray("result").optJSONObject(0).optJSONObject("@nodes").optJSONArray("categories")
                    .optJSONObject(0).optJSONObject("@nodes").optJSONArray("all_categories").optJSONObject(0).optJSONArray("@value");

            // optInt yields 0 when the count is missing or not numeric, so a response without it
            // takes the success path.
            int error_count = errors.optJSONObject("@attributes").optInt("count");
            categoriesResponseObject.setError(error_count);
            ArrayList<Categories> listOfCategories = new ArrayList<>();

            // Only a count of 1 or more is handled as an error; 0 takes the success
            // path.
            if (categoriesResponseObject.getError() >= 1) {

                String error = (String) errors.optJSONObject("@nodes").optJSONArray("error").optJSONObject(0).opt("@value");
                categoriesResponseObject.setErrorType(error);
                String errorDetails = (String) errors.optJSONObject("@nodes").optJSONArray("error_details").optJSONObject(0).opt("@value");
                categoriesResponseObject.setErrorDetails(errorDetails);
            } else {

                for (int i = 0; i < allcategories.length(); i++) {
                    Categories categories = new Categories();
                    // The cast gives null for a missing name; a non-string value throws
                    // ClassCastException and fails the whole parse.
                    categories.setCategory_name((String) allcategories.optJSONObject(i).opt("category_name"));
                    categories.setCategory_id(allcategories.optJSONObject(i).optInt("category_id"));
                    categories.setId_type_item(allcategories.optJSONObject(i).optInt("id_type_item"));
                    // optString gives "" for a missing key, so cms_ident and img are never null in
                    // this list.
                    categories.setCms_ident(""+allcategories.optJSONObject(i).optString("cms_ident"));
                    categories.setImg(""+allcategories.optJSONObject(i).optString("img"));

                    listOfCategories.add(categories);
                }

                JSONArray maincategories = rootObj.optJSONObject("@nodes").optJSONArray("result").optJSONObject(0).optJSONObject("@nodes").optJSONArray("categories")
                        .optJSONObject(0).optJSONObject("@nodes").optJSONArray("main_categories").optJSONObject(0).optJSONArray("@value");

                ArrayList<Categories> listOfMainCategories = new ArrayList<>();


                for (int j = 0; j < maincategories.length(); j++) {
                    Categories categories = new Categories();
                    // Here img comes from a cast of opt, so it is null when absent, unlike the
                    // empty string used in the all-categories list.
                    categories.setImg((String) maincategories.optJSONObject(j).opt("img"));
                    categories.setHome_img(maincategories.optJSONObject(j).optString("home_img"));
                    categories.setCategory_name(filteremp(maincategories.optJSONObject(j).optString("category_name")));
                    categories.setCategory_id(maincategories.optJSONObject(j).optInt("category_id"));
                    categories.setCms_ident(maincategories.optJSONObject(j).optString("cms_ident"));
                    categories.setCms_name(maincategories.optJSONObject(j).optString("cms_name"));
                    listOfMainCategories.add(categories);
                }
                categoriesResponseObject.setAllCategories(listOfCategories);
                categoriesResponseObject.setMainCategories(listOfMainCategories);


            }

        } catch (Exception e) {
            e.printStackTrace();
            // The original exception is kept as the cause, after its stack trace is printed to
            // standard error.
            throw new ApiParsingException(e, "Parsing Error in" + CategoriesResponseObject.class.getCanonicalName());
        }

        categoriesResponseObject.toString();
        return categoriesResponseObject;
    }
}
