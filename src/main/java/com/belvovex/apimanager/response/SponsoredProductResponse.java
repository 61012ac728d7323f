/*
 * Turns the raw text of a sponsored-products reply into a list of Product objects.
 * getResponseModel takes the string stored under "response" in the data map and parses it as JSON.
 * It passes the reply's "products" array to getProductList, which builds one Product per element
 * and flags each one as sponsored. The list is stored on a new instance, not on the receiver, and
 * any failure inside the try is rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.utils.ApiManagerUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SponsoredProductResponse extends BaseResponseObject {



    /**
     * Stays null when the reply has no "products" array; an empty array gives an empty list.
     */
    public ArrayList<Product> products;


    /**
     * Returns null for a null array; otherwise maps elements by position, so the list keeps the
     * reply's order.
     */
    private ArrayList<Product> getProductList(JSONArray productJsonArray) throws Exception {
        if (productJsonArray != null) {
            ArrayList<Product> products = new ArrayList<>();

            for (int i = 0; i < productJsonArray.length(); i++) {
                Product product = new Product();
                // An element that is not an object gives null here, so the next call throws and
                // the whole parse fails.
                JSONObject productJsonObject = productJsonArray.optJSONObject(i);

                product.setOffer_id(productJsonObject.optString("skuId"));
                product.setLabel(productJsonObject.optString("name"));

                // The list always holds exactly one entry, which is the empty string when
                // "imageUrl" is missing.
                ArrayList<String> images = new ArrayList<>();
                images.add(productJsonObject.optString("imageUrl"));

                product.setLargeImages(images);

                // For a missing or non-numeric price, optDouble gives NaN rather than zero.
                product.setMsrp(productJsonObject.optDouble("mrp"));

                product.setOffer_price(productJsonObject.optDouble("salePrice"));

                product.setDestinationUrl(productJsonObject.optString("destinationUrl"));

                product.setSalePriceStartDate(productJsonObject.optString("salePriceStartDate"));
                product.setSalePriceEndDate(productJsonObject.optString("salePriceEndDate"));

                product.setCurrency(productJsonObject.optString("currency"));
                product.setRating(productJsonObject.optString("rating"));
                product.setSellerId(productJsonObject.optString("sellerId"));

                product.setRank(productJsonObject.optLong("rank"));
                product.setSponsoredProduct(true);
                // The item id uses "itemId" when present and otherwise "skuId", which is also the
                // offer id; for example, {skuId:"A"} sets both ids to "A".
                if (productJsonObject.has("itemId"))
                    product.setIdItem(productJsonObject.optString("itemId"));
                else
                    product.setIdItem(productJsonObject.optString("skuId"));

                product.setCoupon(ApiManagerUtils.getInstance().geCoupon(productJsonObject));

                products.add(product);

            }
            return products;
        }
        return null;
    }


    public ArrayList<Product> getProducts() {
        return products;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> response_data, BaseResponseObject responseObject) throws SQException {
        // This cast sits outside the try, so a non-String entry escapes as a ClassCastException
        // without being wrapped.
        String responseString = (String) response_data.get("response");
        SponsoredProductResponse response = new SponsoredProductResponse();
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            ArrayList<Product> products = getProductList(jsonObject.optJSONArray("products"));
            response.setProducts(products);
        } catch (Exception e) {
            throw new ApiParsingException(e, "Parsing Error in" + SponsoredProductResponse.class.getCanonicalName());
        }
        return response;
    }

    public void setProducts(ArrayList<Product> products) {
        this.products = products;
    }
}
