/*
 * Parses a home-page category reply, given as a JSON string under "response", into a list of
 * HomeCateogory. When the request error count is 1 or more, the error type and details are copied
 * instead. Unlike the sibling parsers it throws no ApiParsingException: a JSONException becomes
 * error count 1, with the exception message as the details.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.homecategory.HomeCateogory;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeCategoryResponseObject extends BaseResponseObject {

    /**
     * Null until a parse with no errors fills it, so error results leave it null.
     */
    public ArrayList<HomeCateogory> homeCateogories;

    /**
     * Unescapes only "&amp;", so "Home &amp; Garden" becomes "Home & Garden" and other entities
     * are left as they are. The callers pass optString results, which are never null.
     */
    public String filteremp(String val) {
        if (val.contains("&amp;")) {
            return val.replace("&amp;", "&");
        }
        return val;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> response, BaseResponseObject modelobject) {
        HomeCategoryResponseObject responseModel = new HomeCategoryResponseObject();

        // Only JSONException is caught, and the model is then returned marked with an error count
        // of 1. A missing node throws NullPointerException, which is not caught here.
        try {
            String resp = (String) response.get("response");
            // A malformed string throws JSONException here and takes the error-count-1 path below.
            JSONObject rootObject = new JSONObject(resp);

            JSONObject errorNode = rootObject.optJSONObject("@nodes").optJSONArray("request").optJSONObject(0).optJSONObject("@nodes").optJSONArray("errors").optJSONObject(0);
            responseModel.setError(errorNode.optJSONObject("@attributes").optInt("count"));
            // Only an error count of 1 or more is treated as an error.
            if (responseModel.getError() >= 1) {

                responseModel.setErrorType((String) errorNode.optJSONObject("@nodes").optJSONArray("error").optJSONObject(0).opt("@value"));
                responseModel.setErrorDetails((String) errorNode.optJSONObject("@nodes").optJSONArray("error_details").optJSONObject(0).opt("@value"));

            } else {
                // The path is result[0], @nodes, categories[0], @nodes, home_categories[0]. Its
                // "@value" is a JSON array of plain objects rather than node trees, so fields are
                // read by key directly.
                JSONArray dealsArray = rootObject.optJSONObject("@nodes").optJSONArray("result").optJSONObject(0).optJSONObject("@nodes").optJSONArray("categories").optJSONObject(0).optJSONObject("@nodes").optJSONArray("home_categories").optJSONObject(0).optJSONArray("@value");
                ArrayList<HomeCateogory> homeCateogories=new ArrayList<>();
                for(int i=0;i<dealsArray.length();i++){
                    HomeCateogory homeCateogory=new HomeCateogory();
                    homeCateogory.setImg(dealsArray.optJSONObject(i).optString("img"));
                    // Text fields go through filteremp except img, so a URL keeps any "&amp;" it
                    // contains.
                    homeCateogory.setCategory_name(filteremp(dealsArray.optJSONObject(i).optString("category_name")));
                    // optInt gives 0 for a missing or non-numeric category_id.
                    homeCateogory.setCategory_id(dealsArray.optJSONObject(i).optInt("category_id"));
                    homeCateogory.setCms_ident(filteremp(dealsArray.optJSONObject(i).optString("cms_ident")));
                    homeCateogory.setCms_name(filteremp(dealsArray.optJSONObject(i).optString("cms_name")));


                    homeCateogories.add(homeCateogory);
                }
                responseModel.setHomeCateogories(homeCateogories);

            }
            responseModel.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // Setting 1 makes getError() >= 1, so callers see an error; errorType is left unset on
            // this path.
            responseModel.setError(1);
            responseModel.setErrorDetails(e.getMessage());
        }
        return responseModel;
    }

    public void setHomeCateogories(ArrayList<HomeCateogory> homeCateogories) {
        this.homeCateogories = homeCateogories;
    }

    public ArrayList<HomeCateogory> getHomeCateogories() {
        return homeCateogories;
    }
}
