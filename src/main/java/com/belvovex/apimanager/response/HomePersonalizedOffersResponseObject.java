/*
 * Parses a personalized-offers reply into a ListResponseObject, not into an instance of this
 * class. "data" should be a JSONArray of product objects; each becomes a Product with images,
 * prices, discount, EANs, variations, attributes and bundle data. "meta" fields are copied only
 * when present. The public helpers each turn a JSONArray or JSONObject into a list and can be used
 * on their own. Any exception is rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.getcart.cartV3.BundleUnits;
import com.belvovex.apimanager.response.listsubresponse.Values;
import com.belvovex.apimanager.response.listsubresponse.VariationProducts;
import com.belvovex.apimanager.utils.ApiManagerUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomePersonalizedOffersResponseObject extends BaseResponseObject {


    /**
     * Gives one Values per element, even when an element has none of the keys, so output length
     * equals input length. A non-object element makes optJSONObject return null and throws
     * NullPointerException.
     */
    public ArrayList<Values> getAttributes(JSONArray attributesArray) throws Exception {

        ArrayList<Values> attributeLists = new ArrayList<>();
        for (int i = 0; i < attributesArray.length(); i++) {
            Values values = new Values();
            if (attributesArray.optJSONObject(i).has("value")) {
                values.setValue(attributesArray.optJSONObject(i).optString("value"));
            }
            if (attributesArray.optJSONObject(i).has("label")) {
                values.setLabel(attributesArray.optJSONObject(i).optString("label"));
            }
            if (attributesArray.optJSONObject(i).has("name")) {
                values.setName(attributesArray.optJSONObject(i).optString("name"));
            }
            attributeLists.add(values);

        }
        return attributeLists;

    }

    /**
     * Each variation's "products" array is converted by getVariationsProduct; a variation without
     * it keeps the Values default for products.
     */
    public ArrayList<Values> getVariations(JSONArray variationsArray) throws Exception {
        ArrayList<Values> variationsLists = new ArrayList<>();
        for (int i = 0; i < variationsArray.length(); i++) {
            Values values = new Values();
            if (variationsArray.optJSONObject(i).has("label")) {
                values.setLabel(variationsArray.optJSONObject(i).optString("label"));
            }
            if (variationsArray.optJSONObject(i).has("name")) {
                values.setName(variationsArray.optJSONObject(i).optString("name"));
            }
            if (variationsArray.optJSONObject(i).has("products")) {
                values.setProducts(getVariationsProduct(variationsArray.optJSONObject(i).optJSONArray("products")));
            }
            variationsLists.add(values);

        }
        return variationsLists;
    }

    /**
     * All four fields are optional; a missing key leaves that field at its VariationProducts
     * default.
     */
    public ArrayList<VariationProducts> getVariationsProduct(JSONArray variationsProductArrays) throws Exception {
        ArrayList<VariationProducts> variationsLists = new ArrayList<>();
        for (int i = 0; i < variationsProductArrays.length(); i++) {
            VariationProducts values = new VariationProducts();
            if (variationsProductArrays.optJSONObject(i).has("variant_attribute_value")) {
                values.setVariant_attribute_value(variationsProductArrays.optJSONObject(i).optString("variant_attribute_value"));
            }
            if (variationsProductArrays.optJSONObject(i).has("product_id")) {
                values.setProduct_id(variationsProductArrays.optJSONObject(i).optString("product_id"));
            }

            if (variationsProductArrays.optJSONObject(i).has("product_link")) {
                values.setProduct_link(variationsProductArrays.optJSONObject(i).optString("product_link"));
            }

            if (variationsProductArrays.optJSONObject(i).has("offer_id")) {
                values.setOffer_id(variationsProductArrays.optJSONObject(i).optString("offer_id"));
            }

            variationsLists.add(values);

        }
        return variationsLists;


    }


    /**
     * getResponseModel does not assign this field; it fills products on the ListResponseObject it
     * returns, so this field is set only through setProducts.
     */
    public ArrayList<Product> products;

    public ArrayList<Product> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<Product> products) {
        this.products = products;
    }

    /**
     * Each entry is cast to String, so a numeric EAN throws ClassCastException; unlike the
     * wishlist parser's getEan, commas are kept.
     */
    public ArrayList<String> getEanlist(JSONArray estList) throws Exception {
        ArrayList<String> strings = new ArrayList<String>();
        for (int i = 0; i < estList.length(); i++) {
            strings.add((String) estList.opt(i));
        }

        return strings;
    }


    /**
     * Picks, from product_images, the array keyed by size: "S" for thumbnails, the device density
     * otherwise. A missing key throws NullPointerException. Each size has its own URL array,
     * whereas the wishlist parser rewrites one URL set.
     */
    public ArrayList<String> getImagelist(boolean isThumbnail, JSONObject topNode) throws Exception {
        ArrayList<String> imageList = new ArrayList<>();
        String dpi = "S";
        if (!isThumbnail) {
            dpi = SqApiManager.getSharedInstance().getDeviceDensity();
        }
        for (int i = 0; i < topNode.optJSONArray(dpi).length(); i++) {
            imageList.add((String) topNode.optJSONArray(dpi).opt(i));
        }
        return imageList;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> response, BaseResponseObject responseObject) throws SQException {

        // The model is a ListResponseObject, so callers must cast to that type to read products
        // and paging fields.
        ListResponseObject responseModel = new ListResponseObject();
        try {
            Object data = response.get("data");
            // A null meta passes this cast but throws NullPointerException at the first meta.has
            // call, which fails the parse.
            JSONObject meta = (JSONObject) response.get("meta");
            // A "data" entry that is not a JSONArray throws ClassCastException; a null or empty
            // array skips product parsing and leaves products unset.
            JSONArray dataJSONArray = (JSONArray) data;

            if (dataJSONArray != null && dataJSONArray.length() != 0) {

                ArrayList<Product> products = new ArrayList<>();
                for (int i = 0; i < dataJSONArray.length(); i++) {
                    Product product = new Product();
                    // The opt results in these casts must be strings or null; a numeric id or
                    // label throws ClassCastException.
                    product.setIdItem((String) dataJSONArray.optJSONObject(i).opt("id"));

                    product.setLargeImages(getImagelist(false, dataJSONArray.optJSONObject(i).optJSONObject("product_images")));
                    product.setThumbNails(getImagelist(true, dataJSONArray.optJSONObject(i).optJSONObject("product_images")));
                    product.setLabel((String) dataJSONArray.optJSONObject(i).opt("product_label"));
                    product.setLink((String) dataJSONArray.optJSONObject(i).opt("link"));
                    product.setMsrp_formatted(dataJSONArray.optJSONObject(i).optString("msrp_formatted"));
                    product.setOffer_price_formatted(dataJSONArray.optJSONObject(i).optString("offer_price_formatted"));
                    product.setCurrency(dataJSONArray.optJSONObject(i).optString("currency"));
                    if (dataJSONArray.optJSONObject(i).has("ean")) {
                        product.setEan(getEanlist(dataJSONArray.optJSONObject(i).optJSONArray("ean")));
                    }
                    // optDouble returns NaN when price or msrp is missing or not numeric, and that
                    // NaN is stored and passed to getDiscount.
                    double offerprice = dataJSONArray.optJSONObject(i).optDouble("price");
                    double msrpPrice = dataJSONArray.optJSONObject(i).optDouble("msrp");
                    product.setOffer_price(offerprice);
                    product.setMsrp(msrpPrice);
                    // The discount is computed by ApiManagerUtils.getDiscount from the offer price
                    // and MSRP and stored in its string form.
                    product.setDiscount(String.valueOf(ApiManagerUtils.getDiscount(offerprice, msrpPrice)));
                    if (dataJSONArray.optJSONObject(i).has("offer_id")) {
                        product.setOffer_id((String) dataJSONArray.optJSONObject(i).opt("offer_id"));
                    }
                    product.setProduct_type_id((String) dataJSONArray.optJSONObject(i).opt("product_type_id"));
                    product.setCategoryName((String) dataJSONArray.optJSONObject(i).opt("product_type_label_plural"));
                    if (dataJSONArray.optJSONObject(i).has("variations")) {
                        product.setVariations(getVariations(dataJSONArray.optJSONObject(i).optJSONArray("variations")));
                    }
                    if (dataJSONArray.optJSONObject(i).has("attributes")) {
                        product.setAttributes(getAttributes(dataJSONArray.optJSONObject(i).optJSONArray("attributes")));
                    }
                    // optBoolean gives false when souq_gold_item is missing.
                    product.setSouqGold(dataJSONArray.optJSONObject(i).optBoolean("souq_gold_item"));
                    product.setSellerName(dataJSONArray.optJSONObject(i).optString("seller_name"));
                    // Products with a bundle get idBundle "0" when getBundle returns null;
                    // products without a "bundle" key get no idBundle at all.
                    if (dataJSONArray.optJSONObject(i).has("bundle")) {
                        product.setBundleUnits(ApiManagerUtils.getBundle(dataJSONArray.optJSONObject(i).optJSONObject("bundle")));
                        BundleUnits bundleUnits = product.getBundleUnits();
                        String idBundle = "0";
                        if (bundleUnits != null) {
                            idBundle = bundleUnits.getIdBundle();
                        }
                        product.setIdBundle(idBundle);
                    }

                    products.add(product);
                }
                responseModel.setProducts(products);
            }

            // Each meta field is set only when its key is present, so absent keys keep the model's
            // defaults.
            if (meta.has("message")) {
                responseModel.setMessage(meta.optString("message"));
            }
            if (meta.has("page")) {
                responseModel.setPage(meta.optString("page"));
            }
            if (meta.has("pages")) {
                responseModel.setPages(meta.optString("pages"));
            }
            if (meta.has("response")) {
                responseModel.setResponse(meta.optString("response"));
            }
            if (meta.has("showing")) {
                responseModel.setShowing(meta.optString("showing"));
            }
            if (meta.has("total")) {
                responseModel.setTotal(meta.optString("total"));
            }

            if (meta.has("status")) {
                responseModel.setStatus(meta.optString("status"));
            }


        } catch (Exception e) {
            throw new ApiParsingException(e, "Parsing Error in" + ListResponseObject.class.getCanonicalName());
        }

        return responseModel;


    }

}
