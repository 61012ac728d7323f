/*
 * Parses the best-seller response, whose body is a JSON string under "response" wrapped in
 * "@nodes", "@attributes" and "@value" layers, into a new BestSellerResponseObject.
 * getResponseModel reads the error count from the request's errors node. A count of 1 or more
 * stores the error type and details. A count of 0 turns each entry of the result's data "@value"
 * array into a Product through setBestsellerProduct, then maps per-unit messages with
 * getNotAddedList when a top-level errors node is present. A failure inside one product entry
 * drops only that product; failures elsewhere are rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.dealscategory.Time;
import com.belvovex.apimanager.utils.ApiManagerUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class is used for the Bestseller  API response
 */
public class BestSellerResponseObject extends BaseResponseObject {
    public String errors;
    public String error_details;
    public HashMap<String, String> errorInObj;
    public ArrayList<Product> bestSellerProduct;


    /**
     * @param isThumbnail boolean to denote thumbnail image
     * @return Arraylist of simiImages
     * @throws Exception
     */
    private ArrayList<String> getImageList(boolean isThumbnail, JSONArray simiImages) throws Exception {


        ArrayList<String> simlerImageList = new ArrayList<String>();
        // Thumbnails always use the "S" size; large images use the device density held by the
        // shared SqApiManager.
        String density = isThumbnail ? "S" : SqApiManager.getSharedInstance().getDeviceDensity();
        for (int i = 0; i < simiImages.length(); i++) {

            // Replaces every "item_M" in the URL, so for a thumbnail "a/item_M/b.jpg" becomes
            // "a/item_S/b.jpg".
            simlerImageList.add(String.valueOf(simiImages.opt(i)).replace("item_M", "item_" + density));
        }
        return simlerImageList;
    }

    /**
     * Reads "deals_api" and "iteration" with optString, so a missing key gives an empty string
     * rather than an error.
     */
    private Time getTimeValue(JSONObject time) throws Exception {
        Time timeobj = new Time();
        timeobj.setDeals_api(time.optString("deals_api"));
        timeobj.setIteration(time.optString("iteration"));
        return timeobj;
    }


    /**
     * Each entry is parsed in its own try. A non-object entry gives null from optJSONObject and
     * fails at the first optString, so that entry is skipped and the rest still parse. The list
     * may be empty but is never null.
     */
    private ArrayList<Product> setBestsellerProduct(JSONArray reviews) {
        ArrayList<Product> data = new ArrayList<Product>();
        for (int i = 0; i < reviews.length(); i++) {
            try {
                JSONObject persons;
                persons = reviews.optJSONObject(i);
                Product prod = new Product();
                prod.setIdItem(persons.optString("id_item"));
                prod.setProduct_type_id(persons.optString("id_type_item"));
                prod.setLabel(persons.optString("title_item"));
                prod.setCategoryName(persons.optString("title_type_item"));

                //offer price, msrp , discount
                double offer_Price = ApiManagerUtils.getUnFormattedPriceAccToCountry(persons.optDouble("starting_price"));
                // optDouble yields NaN for a missing price key before the country conversion is
                // applied.
                double msrp = ApiManagerUtils.getUnFormattedPriceAccToCountry(persons.optDouble("marketing_price"));

                prod.setOffer_price(offer_Price);
                prod.setMsrp(msrp);
                // The discount comes from the converted prices, not the formatted strings, and is
                // stored as text, so 12.0 is kept as "12.0".
                double disc = ApiManagerUtils.getDiscount(offer_Price, msrp);
                prod.setDiscount(String.valueOf(disc));

                //Setting formated price
                prod.setOffer_price_formatted(persons.optString("starting_price_formatted"));
                prod.setMsrp_formatted(persons.optString("marketing_price_formatted"));
                prod.setOffer_id(persons.optString("id_unit_winner"));
                prod.setRating(persons.optString("rating"));
                // The link is set only when the key exists, so otherwise the Product keeps its own
                // default.
                if (persons.has("item_link"))
                    prod.setLink(persons.optString("item_link"));

                // EAN has its own try. If "ean" is missing or is not an array, getJSONArray throws
                // and no EAN is set, but the images are still read and the product is still
                // added.
                try {


                    JSONArray simiImages = persons.getJSONArray("ean");
                    prod.setEan(getEanList(simiImages));
                } catch (Exception e) {
                }
                try {


                    // optJSONArray returns null when "images" is absent, which fails in
                    // getImageList; the catch below lets the product be kept without images.
                    prod.setLargeImages(getImageList(false, persons.optJSONArray("images")));
                    prod.setThumbNails(getImageList(true, persons.optJSONArray("images")));
                } catch (Exception e) {

                }
                // Reached even when the EAN or image steps failed.
                data.add(prod);
            } catch (Exception e) {
            }
        }

        return data;
    }

    public ArrayList<Product> getBestSellerProduct() {
        return bestSellerProduct;
    }

    /**
     * A missing or non-array "ean" never reaches here, because getJSONArray throws first in
     * setBestsellerProduct.
     */
    public ArrayList<String> getEanList(JSONArray ean) throws Exception {

        ArrayList<String> eanList = new ArrayList<String>();


        for (int i = 0; i < ean.length(); i++) {

            // A non-string element throws ClassCastException, which the caller's EAN try absorbs,
            // so that product gets no EAN list at all.
            eanList.add((String) ean.opt(i));

        }
        return eanList;
    }

    public HashMap<String, String> getErrorInObj() {
        return errorInObj;
    }

    public String getError_details() {
        return error_details;
    }


    public String getErrors() {
        return errors;
    }

    public HashMap<String, String> getNotAddedList(JSONArray errors) {

        HashMap<String, String> messages = new HashMap<String, String>();
        for (int i = 0; i < errors.length(); i++) {
            JSONObject o = errors.optJSONObject(i);
            messages.put(o.optJSONObject("@attributes").optString("id_unit"), o.optString("@value"));
        }

        return messages;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> responseMap, BaseResponseObject callerClassObject) throws SQException {

        // The parsed values go into this new object, not into the instance this method is called
        // on.
        BestSellerResponseObject obj = new BestSellerResponseObject();
        try {
            String responseString = (String) responseMap.get("response");

            JSONObject response = new JSONObject(responseString);

            // Only the first request element is read; a missing "@nodes" or "request" throws
            // NullPointerException, which becomes ApiParsingException.
            JSONObject requestNode = response.optJSONObject("@nodes").optJSONArray("request").optJSONObject(0);

            //Associate Error
            JSONObject associateErrors = requestNode.optJSONObject("@nodes").optJSONArray("errors").optJSONObject(0);

            // Resolved before the error check, so a response without a result node fails to parse
            // even when it carries an error.
            JSONObject resultNode = response.optJSONObject("@nodes").optJSONArray("result").optJSONObject(0).optJSONObject("@nodes");


            // A count of 1 or more takes the error branch; 0 goes on to parse products.
            obj.setError(associateErrors.optJSONObject("@attributes").optInt("count"));
            if (obj.getError() >= 1) {

                // The cast needs "@value" to be a string; any other type throws
                // ClassCastException.
                obj.setErrorType((String) associateErrors.optJSONObject("@nodes").optJSONArray("error").optJSONObject(0).opt("@value"));
                obj.setErrorDetails((String) associateErrors.optJSONObject("@nodes").optJSONArray("error_details").optJSONObject(0).opt("@value"));

            } else {
                // getJSONArray throws when "data" or its "@value" is missing, which becomes
                // ApiParsingException.
                obj.setBestSellerProduct(setBestsellerProduct(resultNode.getJSONArray("data").optJSONObject(0).getJSONArray("@value")));
                // Reads the top-level "errors" node, not the request's errors node used for the
                // count.
                if (response.optJSONObject("@nodes").has("errors"))
                    obj.setErrorInObj(getNotAddedList(response.optJSONObject("@nodes").optJSONArray("errors").optJSONObject(0).optJSONObject("@nodes").optJSONArray("error")));


            }
        } catch (Exception e) {
            throw new ApiParsingException(e, "Parsing Error in GetCartResponseObject");
        }

        return obj;
    }

    public void setBestSellerProduct(ArrayList<Product> bestSellerProduct) {
        this.bestSellerProduct = bestSellerProduct;
    }

    public void setErrorInObj(HashMap<String, String> errorInObj) {
        this.errorInObj = errorInObj;
    }

    public void setError_details(String error_details) {
        this.error_details = error_details;
    }


    public void setErrors(String errors) {
        this.errors = errors;
    }

}
