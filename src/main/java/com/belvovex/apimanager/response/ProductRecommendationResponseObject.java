/*
 * Turns a product recommendation reply into a list of Product models. getResponseModel reads
 * status fields from the meta JSONObject and hands the data array to getProductsData.
 * getProductsData builds one Product per entry and uses helpers for the links, images, EANs,
 * bundle and waffar nodes. Large images use the device density held by the SqApiManager shared
 * instance, while thumbnails use the "S" key. Any exception during parsing surfaces as
 * ApiParsingException.
 */
package com.belvovex.apimanager.response;

import android.text.TextUtils;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.freeshipping.FreeShipping;
import com.belvovex.apimanager.response.getcart.cartV3.BundleUnits;
import com.belvovex.apimanager.response.listsubresponse.Values;
import com.belvovex.apimanager.response.productrecommendations.Links;
import com.belvovex.apimanager.utils.ApiManagerUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * get Product Recommendation response object contains all{@link Product} objects data.
 */

public class ProductRecommendationResponseObject extends BaseResponseObject {

    /**
     * Filled on the new instance that getResponseModel creates and returns, not on the instance
     * the method is called on.
     */
    public ArrayList<Product> products;

    /**
     * A missing links node yields an empty Links rather than null, so both relative links can
     * still be read from the result.
     */
    private Links getLinkMethods(JSONObject jsonObject) throws Exception {
        Links link = new Links();
        if (jsonObject == null) {
            return link;
        }
        link.setArabic_relative_link(jsonObject.optString("arabic_relative_link"));
        link.setEnglish_relative_link(jsonObject.optString("english_relative_link"));
        return link;
    }

    /**
     * Builds one Product per array entry, in order. Most fields use opt reads that fall back to
     * empty strings, false or defaults. The snippets array must be present, and each snippet must
     * hold name, label and value, or a JSONException aborts the whole list.
     */
    private ArrayList<Product> getProductsData(JSONArray productsArray) throws Exception {
        ArrayList<Product> productsList = new ArrayList<>();
        for (int i = 0; i < productsArray.length(); i++) {
            JSONObject productObject = productsArray.optJSONObject(i);
            Product product = new Product();
            product.setIdItem(productObject.optString("id"));
            product.setProduct_type_id(productObject.optString("product_type_id"));
            product.setCategoryName(productObject.optString("product_type_label_plural"));
            product.setLink(productObject.optString("link"));

            product.setLinks(getLinkMethods(productObject.optJSONObject("links")));
            product.setLabel(productObject.optString("label"));
            product.setSnippet_of_description(productObject.optString("snippet_of_description"));
            JSONArray datasnippetsArray = productObject.getJSONArray("snippets");

            // Snippets are keyed by name, so when two snippets share a name the later one replaces
            // the earlier.
            HashMap<String, Values> tempMapList = new HashMap<>();
            for (int n = 0; n < datasnippetsArray.length(); n++) {
                JSONObject object = datasnippetsArray.getJSONObject(n);
                Values valuesObject = new Values();
                String name = object.getString("name");
                String label = object.getString("label");
                String value = object.getString("value");
                valuesObject.setName(name);
                valuesObject.setLabel(label);
                valuesObject.setValue(value);
                tempMapList.put(name, valuesObject);
            }
            product.setSnippetsHashMap(tempMapList);
            // Both image lists come from the same images node; only the density key used to pick
            // the array differs.
            product.setLargeImages(getImagelist(false, productObject.optJSONObject("images")));
            product.setThumbNails(getImagelist(true, productObject.optJSONObject("images")));
            String offerPriceStr=productObject.optString("offer_price");
            double offer_price=0;
            // An absent, empty or JSON null offer_price counts as 0 and is not parsed.
            if(TextUtils.isEmpty(offerPriceStr)||"null".equalsIgnoreCase(offerPriceStr)){
                offer_price=0;
            }else {
                // A non-numeric string throws NumberFormatException here, which fails the whole
                // parse.
                offer_price = Double.parseDouble(offerPriceStr);
            }
            // With org.json, a missing or non-numeric msrp gives NaN rather than 0, and that value
            // is passed on as is to the discount helper.
            double msrp = productObject.optDouble("msrp");
            product.setOffer_price(offer_price);
            product.setMsrp(msrp);
            // Stored as the string form of whatever ApiManagerUtils.getDiscount returns for this
            // offer price and msrp.
            product.setDiscount(String.valueOf(ApiManagerUtils.getDiscount(offer_price, msrp)));
            product.setMsrp_formatted(productObject.optString("msrp_formatted"));
            product.setOffer_id(productObject.optString("offer_id"));
            product.setOffer_price_formatted(productObject.optString("offer_price_formatted"));
            product.setEan(getEanlist(productObject.optJSONArray("ean")));
            product.setRating(productObject.optString("rating"));
            product.setRatings_count(productObject.optString("ratings_count"));
            String priceShip=productObject.optString("price_ship");
            // An empty value and the text "null" both become Java null; for example "" gives null
            // while "5" stays "5". The formatted price below follows the same rule.
            if(TextUtils.isEmpty(priceShip)||"null".equalsIgnoreCase(priceShip)){
                priceShip=null;
            }
            product.setPriceShip(priceShip);
            String priceShipFormatted=productObject.optString("price_ship_formatted");
            if(TextUtils.isEmpty(priceShipFormatted)||"null".equalsIgnoreCase(priceShipFormatted)){
                priceShipFormatted=null;
            }
            product.setPriceShipFormatted(priceShipFormatted);
            product.setSouqGold(productObject.optBoolean("souq_gold_item"));
            product.setSellerName(productObject.optString("seller_name"));

            if(productObject.has("free_shipping")) {
                //It will exists only if free shipping is applied on the product.
                //rest it will be treated as false.
                product.setFreeShipping(true);
                Object objectFreeShipping = productObject.opt("free_shipping");
                // The free shipping flag stays true even when the value is not an object; only an
                // object value adds the text, html and terms link details.
                if(objectFreeShipping instanceof JSONObject) {
                    JSONObject freeShippingObject = (JSONObject) objectFreeShipping;
                    FreeShipping objFreeShipping = new FreeShipping();
                    objFreeShipping.setText(freeShippingObject.optString("text"));
                    objFreeShipping.setHtml(freeShippingObject.optString("html"));
                    objFreeShipping.setTncLink(freeShippingObject.optString("tnc_link"));
                    product.setFreeShipping(objFreeShipping);
                }
            }

            if (productObject.has("waffar")) {
                product.setWaffar(ApiManagerUtils.getInstance().parseWaffarNode(productObject));
             }

            if (productObject.has("bundle")) {
                BundleUnits bundle=ApiManagerUtils.getBundle(productObject.optJSONObject("bundle"));
                product.setBundleUnits(bundle);
                // When getBundle returns null, the bundle id falls back to "0"; products without a
                // bundle key leave both fields untouched.
                product.setIdBundle(product.getBundleUnits()==null?"0":product.getBundleUnits().getIdBundle());
            }
            // A missing or non-integer available_quantity defaults to 1.
            product.setAvailableQuantity(productObject.optInt("available_quantity",1));
            productsList.add(product);
        }
        return productsList;
    }

    /**
     * Returns an empty list for a null array. Each entry is cast to String, so a non-string
     * element throws ClassCastException.
     */
    public ArrayList<String> getEanlist(JSONArray eans_array) throws Exception {
        ArrayList<String> eanlist = new ArrayList<>();
        if (eans_array == null) {
            return eanlist;
        }
        for (int i = 0; i < eans_array.length(); i++) {
            eanlist.add((String) eans_array.opt(i));
        }
        return eanlist;
    }

    /**
     * Picks the "S" key for thumbnails or the device density for large images, then copies that
     * array's entries in order. A null images node, or a density with no matching key, gives an
     * empty list.
     */
    public ArrayList<String> getImagelist(boolean ThumbNail, JSONObject dataImages) throws Exception {
        String density;
        if (ThumbNail) {
            density = "S";
        } else {
            density = SqApiManager.getSharedInstance().getDeviceDensity();
        }
        ArrayList<String> images_list = new ArrayList<>();
        JSONArray imagesArray = dataImages == null ? null : dataImages.optJSONArray(density);
        for (int i = 0; imagesArray != null && i < imagesArray.length(); i++) {
            images_list.add((String) imagesArray.opt(i));
        }
        return images_list;
    }

    public ArrayList<Product> getProducts() {
        return products;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> data,
                                               BaseResponseObject baseResponseObject)
            throws SQException {
        // Results go into this new instance, and the receiver is left unchanged.
        ProductRecommendationResponseObject responseObject = new ProductRecommendationResponseObject();
        try {
            // The data entry must print as JSON array text and meta must be a JSONObject. A
            // missing entry or a wrong type throws, and the catch below rethrows it as
            // ApiParsingException.
            JSONArray productsJson = new JSONArray(data.get("data").toString());
            JSONObject metaData = (JSONObject) data.get("meta");
            responseObject.setStatus(metaData.optString("status"));
            responseObject.setResponse(metaData.optString("response"));
            responseObject.setMessage(metaData.optString("message"));
            responseObject.setShowing(metaData.optString("showing"));
            responseObject.setProducts(getProductsData(productsJson));
            responseObject.toString();
        } catch (Exception e) {
            throw new ApiParsingException(e, "Parsing Error in" + ProductRecommendationResponseObject.class.getCanonicalName());
        }
        return responseObject;
    }

    public void setProducts(ArrayList<Product> products) {
        this.products = products;
    }
}
