/*
 * Parses a single-category response into the category name, its sub categories and its featured
 * brands. getResponseModel builds a new object and reads the error count. On an error count of 1
 * or more, it copies the error type and details. Otherwise it picks the category object keyed by
 * name under main_categories and parses two optional sections, each in its own try block. A
 * failure in one section is dropped and leaves the other intact. The private helpers build nested
 * parts: filter key/value pairs, the "a" attribute inside extra_parameters, and the integer list
 * "t".
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.categorieswithfeaturebrand.ExtraParameters;
import com.belvovex.apimanager.response.categorieswithfeaturebrand.FeaturedBrands;
import com.belvovex.apimanager.response.categorieswithfeaturebrand.SubCategories;
import com.belvovex.apimanager.response.categorieswithfeaturebrand.SubCategoriesExtraFilter;
import com.belvovex.apimanager.response.marketingsubresponse.A;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoriesWithFeatureBrandResponseObject extends BaseResponseObject {

    /**
     * Each list stays null unless its section parses. categoryName stays null when the category
     * object has no keys.
     */
    public ArrayList<FeaturedBrands> featuredBrands;
    public ArrayList<SubCategories> subCategories;
    public String categoryName;

    /**
     * A null obj throws NullPointerException, which ends the featured-brands parse for every
     * brand.
     */
    private A getFilterAttribute(JSONObject obj) throws Exception {
        A filterAttribute = new A();
        filterAttribute.setName(obj.optString("name"));
        filterAttribute.setId(obj.optInt("id"));
        return filterAttribute;
    }

    /**
     * The "extra_parameters" object must contain an object under "a"; otherwise getFilterAttribute
     * receives null and throws.
     */
    private ExtraParameters getExtraParameter(JSONObject obg) throws Exception {
        ExtraParameters extraParameters = new ExtraParameters();
        extraParameters.setA(getFilterAttribute(obg.optJSONObject("a")));
        return extraParameters;
    }

    /**
     * A missing extra_filters array gives an empty list, never null. Each pair takes optString
     * values, so a missing key or value becomes "".
     */
    private ArrayList<SubCategoriesExtraFilter> getSubCategoryFilters(JSONArray list) {
        ArrayList<SubCategoriesExtraFilter> extraFilters = new ArrayList<>();
        if (list!=null) {
            for (int i = 0; i < list.length(); i++) {
                SubCategoriesExtraFilter subCategoriesExtraFilter = new SubCategoriesExtraFilter();
                subCategoriesExtraFilter.setKey(list.optJSONObject(i).optString("key"));
                subCategoriesExtraFilter.setValue(list.optJSONObject(i).optString("value"));
                extraFilters.add(subCategoriesExtraFilter);
            }
        }
        return extraFilters;
    }

    /**
     * Only elements already parsed as Integer are kept: [3, "4", 5] gives [3, 5], and strings or
     * decimals are skipped. A null json throws at length(), which aborts the featured-brands
     * section.
     */
    private ArrayList<Integer> parseIntegerList(JSONArray json) throws Exception {
        ArrayList<Integer> arrayList = new ArrayList<>();
        for(int i=0; i<json.length(); i++) {
            try {

                if(json.get(i)!=null && json.get(i) instanceof Integer)
                    arrayList.add(Integer.valueOf(json.optInt(i)));

            } catch (JSONException e) {
                // A JSONException on one element is printed and the loop moves on to the next
                // index.
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    /**
     * Same single-pass "&amp;" to "&" replacement as in the categories response; only sub category
     * names use it.
     */
    public String filterAmpersand(String input) throws Exception {
        // Callers pass an optString result, which is never null, so contains cannot throw here.
        if (input.contains("&amp;")) {
            input = input.replace("&amp;", "&");
        }
        return input;
    }

    public ArrayList<FeaturedBrands> getFeaturedBrands() {
        return featuredBrands;
    }

    public void setFeaturedBrands(ArrayList<FeaturedBrands> featuredBrands) {
        this.featuredBrands = featuredBrands;
    }

    public ArrayList<SubCategories> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(ArrayList<SubCategories> subCategories) {
        this.subCategories = subCategories;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> responseMap, BaseResponseObject responseObject) throws SQException {
        // A fresh object is returned, so the receiver itself is not filled in.
        CategoriesWithFeatureBrandResponseObject categoriesResponseObject = new CategoriesWithFeatureBrandResponseObject();
        try {
            String xmlString = (String) responseMap.get("response");

            JSONObject rootObj = new JSONObject(xmlString);
            JSONArray request = rootObj.optJSONObject("@nodes").optJSONArray("request");

            JSONObject errors = request.optJSONObject(0).optJSONObject("@nodes").optJSONArray("errors").optJSONObject(0);

            // A missing or non-numeric count reads as 0 and takes the success path.
            int error_count = errors.optJSONObject("@attributes").optInt("count");
            categoriesResponseObject.setError(error_count);

            // Only a count of 1 or more is handled as an error; a count of 0 takes the success
            // path.
            if (categoriesResponseObject.getError() >= 1) {

                String error = (String) errors.optJSONObject("@nodes").optJSONArray("error").optJSONObject(0).opt("@value");
                categoriesResponseObject.setErrorType(error);
                String errorDetails = (String) errors.optJSONObject("@nodes").optJSONArray("error_details").optJSONObject(0).opt("@value");
                categoriesResponseObject.setErrorDetails(errorDetails);
            } else {

                        // main_categories[0]["@value"] is an object keyed by category name, e.g.
                        // {"Shoes": {...}}, whose value holds sub_categories and featured_brands.
                        JSONObject maincategoryName = rootObj.optJSONObject("@nodes").optJSONArray("result").optJSONObject(0).optJSONObject("@nodes").optJSONArray("categories")
                                .optJSONObject(0).optJSONObject("@nodes").optJSONArray("main_categories").optJSONObject(0).optJSONObject("@value");
                        Iterator<?> keys = maincategoryName.keys();
                        String cat = null;
                        // Each key overwrites the last, so with several keys the name and the
                        // object used below come from the key the iterator returns last. With no
                        // keys, cat stays null and no name is set.
                        while (keys.hasNext()) {
                            cat = (String) keys.next();
                            categoriesResponseObject.setCategoryName(cat);
                        }

                JSONObject singleCategory = maincategoryName.optJSONObject(cat);

                        //Parsing of sub categories
                        try{

                            // A sub_categories entry that is present but not an array is skipped,
                            // leaving subCategories null.
                            if(singleCategory.has("sub_categories") && singleCategory.optJSONArray("sub_categories") != null){
                                JSONArray subCategories = singleCategory.optJSONArray("sub_categories");
                                ArrayList<SubCategories> listOfSubCategories = new ArrayList<>();

                                // The list is attached to the result inside the loop, so if item k
                                // throws, the items before k stay in subCategories and the rest
                                // are dropped.
                                for (int i = 0; i < subCategories.length(); i++) {
                                    SubCategories subCategory = new SubCategories();
                                    subCategory.setSub_category_name(filterAmpersand(subCategories.optJSONObject(i).optString("sub_category_name")));
                                    subCategory.setId_type_item(subCategories.optJSONObject(i).optInt("id_type_item"));
                                    subCategory.setExtraFilters(getSubCategoryFilters(subCategories.optJSONObject(i).optJSONArray("extra_filters")));
                                    listOfSubCategories.add(subCategory);
                                    categoriesResponseObject.setSubCategories(listOfSubCategories);
                                }

                            }
                        } catch (Exception e) {

                        }


                        // Parsing of Featured Brands
                        try{
                            if(singleCategory.has("featured_brands") && singleCategory.optJSONArray("featured_brands") != null) {
                                JSONArray brandsList = singleCategory.optJSONArray("featured_brands");

                                ArrayList<FeaturedBrands> listOfFeaturedBrands = new ArrayList<>();

                                for (int j = 0; j < brandsList.length(); j++) {
                                    FeaturedBrands featuredBrands = new FeaturedBrands();
                                    featuredBrands.setLabel(brandsList.optJSONObject(j).optString("label"));
                                    featuredBrands.setLogo_brand(brandsList.optJSONObject(j).optString("logo_brand"));
                                    // A missing extra_parameters or "a" object throws
                                    // NullPointerException, and the catch below drops every brand.
                                    featuredBrands.setExtraParameters(getExtraParameter(brandsList.optJSONObject(j).optJSONObject("extra_parameters")));
                                    featuredBrands.setQ(brandsList.optJSONObject(j).optString("q"));
                                    // "t" must be an array; a missing one throws inside
                                    // parseIntegerList and aborts the section.
                                    featuredBrands.settArraylist(parseIntegerList(brandsList.optJSONObject(j).optJSONArray("t")));
                                    listOfFeaturedBrands.add(featuredBrands);
                                }
                                // The list is attached only after every brand has parsed, so any
                                // failure leaves featuredBrands null rather than partial.
                                categoriesResponseObject.setFeaturedBrands(listOfFeaturedBrands);

                            }
                        } catch (Exception e) {

                        }
            }

        } catch (Exception e) {
            // Only failures outside the two inner try blocks reach here, such as a missing error
            // node or category path.
            throw new ApiParsingException(e, "Parsing Error in" + CategoriesWithFeatureBrandResponseObject.class.getCanonicalName());
        }

        categoriesResponseObject.toString();
        return categoriesResponseObject;
    }
}
