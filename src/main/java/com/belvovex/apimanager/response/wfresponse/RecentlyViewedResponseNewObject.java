/*
 * Parses a recently viewed products response into a new RecentlyViewedResponseNewObject.
 * getResponseModel copies the status fields from the "meta" object, then getProductsData turns
 * each element of the "data" array into a Product, using getLinkMethods, getImagelist and
 * getEanlist for the nested links, images and EAN parts. Any exception raised along the way,
 * including from one malformed product, is wrapped in a single ApiParsingException, so no partial
 * product list is returned. The full-size image key is read from SqApiManager's shared instance as
 * the device density.
 */
package com.belvovex.apimanager.response.wfresponse;

import android.text.TextUtils;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.listsubresponse.Values;
import com.belvovex.apimanager.response.productrecommendations.Links;
import com.belvovex.apimanager.utils.ApiManagerUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecentlyViewedResponseNewObject extends BaseResponseObject {


    /**
     * Filled only on the fresh instance that getResponseModel builds and returns. The instance the
     * method is called on is left unchanged.
     */
    public ArrayList<Product> products;
    public ArrayList<Product> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<Product> products) {
        this.products = products;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> data, BaseResponseObject responseObject) throws SQException {
        RecentlyViewedResponseNewObject recentlyViewedResponseNewObject = new RecentlyViewedResponseNewObject();
        JSONArray dataarray ;
        JSONObject metaobject;
        try {
             Object object =  data.get("data");
            dataarray = new JSONArray(object.toString());
            metaobject = (JSONObject) data.get("meta");


            recentlyViewedResponseNewObject.setStatus(metaobject.optString("status"));
            recentlyViewedResponseNewObject.setResponse(metaobject.optString("response"));
            recentlyViewedResponseNewObject.setMessage(metaobject.optString("message"));
            recentlyViewedResponseNewObject.setShowing(metaobject.optString("showing"));

            recentlyViewedResponseNewObject.setProducts(getProductsData(dataarray));

        }catch (Exception e) {
            throw new ApiParsingException(e,
                    "Parsing Error in"
                            + RecentlyViewedResponseNewObject.class.getCanonicalName());
        }
        return recentlyViewedResponseNewObject;
    }

    private ArrayList<Product> getProductsData(JSONArray dataarray) throws Exception {
        ArrayList<Product> products = new ArrayList<>();
        // Each element is read through optJSONObject(index). A non-object element yields null, and
        // the following call then throws a NullPointerException, which fails the whole response.
        for (int index=0;index < dataarray.length();index++){
            Product recentlyViewedProduct = new Product();

            recentlyViewedProduct.setIdItem((dataarray.optJSONObject(index).optString("id")));
            recentlyViewedProduct.setProduct_type_id((dataarray.optJSONObject(index).optString("product_type_id")));
            recentlyViewedProduct.setCategoryName((dataarray.optJSONObject(index).optString("product_type_label_plural")));
            recentlyViewedProduct.setLink((dataarray.optJSONObject(index).optString("link")));

            recentlyViewedProduct.setLinks(getLinkMethods(dataarray.optJSONObject(index).optJSONObject("links")));

            recentlyViewedProduct.setLabel((dataarray.optJSONObject(index).optString("label")));
            recentlyViewedProduct.setSnippet_of_description((dataarray.optJSONObject(index).optString("snippet_of_description")));


            // Unlike most fields, "snippets" is required, and each snippet must have "name",
            // "label" and "value", since getJSONArray and getString throw when a key is missing.
            // Snippets are keyed by name, so a later duplicate name replaces an earlier one.
            JSONArray snippets = dataarray.optJSONObject(index).getJSONArray("snippets");
            HashMap<String, Values> snippetsMap = new HashMap<>();
            for ( int i = 0 ; i < snippets.length() ; i++)
            {
                Values values = new Values();
                String name = snippets.getJSONObject(i).getString("name");
                String label = snippets.getJSONObject(i).getString("label");
                String value = snippets.getJSONObject(i).getString("value");

                values.setName(name);
                values.setLabel(label);
                values.setValue(value);
                snippetsMap.put(name,values);
            }
            recentlyViewedProduct.setSnippetsHashMap(snippetsMap);

            // Both lists come from the same "images" object. Large images use the device-density
            // key and thumbnails use the fixed key "S".
            recentlyViewedProduct.setLargeImages(getImagelist(false,dataarray.optJSONObject(index).optJSONObject("images")));
            recentlyViewedProduct.setThumbNails(getImagelist(true,dataarray.optJSONObject(index).optJSONObject("images")));

            String price = dataarray.optJSONObject(index).optString("offer_price");
            double price_int ;
            // A missing offer_price comes back from optString as an empty string and a JSON null as
            // the text "null"; both become 0. Other non-numeric text throws.
            if (TextUtils.isEmpty(price) || "null".equalsIgnoreCase(price)) {
                price_int = 0;
            } else {
                price_int = Double.parseDouble(price);
            }
            // optDouble returns NaN when "msrp" is missing or not numeric, and that NaN is stored
            // as is and passed into the discount calculation.
            double mrsp = dataarray.optJSONObject(index).optDouble("msrp");

            recentlyViewedProduct.setOffer_price(price_int);
            recentlyViewedProduct.setMsrp(mrsp);


            // The discount is kept as the String.valueOf text of whatever
            // ApiManagerUtils.getDiscount returns for the parsed offer price and the msrp.
            recentlyViewedProduct.setDiscount(String.valueOf(ApiManagerUtils.getDiscount(price_int,mrsp)));
            recentlyViewedProduct.setMsrp_formatted(dataarray.optJSONObject(index).optString("msrp_formatted"));
            recentlyViewedProduct.setOffer_id(dataarray.optJSONObject(index).optString("offer_id"));
            recentlyViewedProduct.setOffer_price_formatted(dataarray.optJSONObject(index).optString("offer_price_formatted"));

            recentlyViewedProduct.setEan(getEanlist(dataarray.optJSONObject(index).optJSONArray("ean")));


            recentlyViewedProduct.setRating(dataarray.optJSONObject(index).optString("rating"));
            recentlyViewedProduct.setRatings_count(dataarray.optJSONObject(index).optString("ratings_count"));

            String priceship = dataarray.optJSONObject(index).optString("price_ship");
            // A missing value (empty from optString) or a JSON null (the text "null") is stored as
            // Java null rather than as a string. The formatted shipping price below follows the
            // same rule.
            priceship = (!TextUtils.isEmpty(priceship) && !"null".equalsIgnoreCase(priceship) ? priceship : null);

            recentlyViewedProduct.setPriceShip(priceship);

            String priceShip = dataarray.optJSONObject(index).optString("price_ship_formatted");
            priceShip = (!TextUtils.isEmpty(priceShip) && !"null".equalsIgnoreCase(priceShip) ? priceShip : null);


            recentlyViewedProduct.setPriceShipFormatted(priceShip);
            recentlyViewedProduct.setSouqGold(dataarray.optJSONObject(index).optBoolean("souq_gold_item"));
            recentlyViewedProduct.setSellerName(dataarray.optJSONObject(index).optString("seller_name"));



            products.add(recentlyViewedProduct);
        }
        return products;
    }

    private Links getLinkMethods(JSONObject links) throws Exception {
        Links element = new Links();
        // With no "links" object, an empty Links is returned, with neither relative link set.
        if (links == null) return element;
        element.setArabic_relative_link(links.optString("arabic_relative_link"));
        element.setEnglish_relative_link(links.optString("english_relative_link"));
        return element;
    }

    public ArrayList<String> getEanlist(JSONArray jsonArray) throws Exception {
        ArrayList<String> al = new ArrayList<>();
        if (jsonArray == null) return al;
        for (int i=0;i < jsonArray.length();i++){
            // Every element is cast to String. A number or a JSON null element (held as
            // JSONObject.NULL) throws a ClassCastException, which getResponseModel wraps as a
            // parsing error.
            String string = (String) jsonArray.opt(i);
            al.add(string);
        }
        return al;
    }

    public ArrayList<String> getImagelist(boolean isTN, JSONObject imagesObject) throws Exception {
        ArrayList<String> al = new ArrayList<>();
        // Thumbnails always use the key "S", while full-size images use the density string from
        // SqApiManager. A missing "images" object, or no array under the chosen key, gives an
        // empty list.
        String size = isTN ? "S" : SqApiManager.getSharedInstance().getDeviceDensity();
        if (imagesObject == null || imagesObject.optJSONArray(size) == null) return al;

        // The array is looked up under the same key on each pass, so every lookup returns the same
        // array. Its elements are cast to String just as in getEanlist.
        for (int i=0;i < imagesObject.optJSONArray(size).length();i++){
            String string = (String) imagesObject.optJSONArray(size).opt(i);
            al.add(string);
        }
        return al;
    }
}
