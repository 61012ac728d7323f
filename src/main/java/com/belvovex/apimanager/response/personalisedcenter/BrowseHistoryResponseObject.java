/*
 * Turns a browse-history API reply, given as a map holding a "meta" JSONObject and a "data"
 * JSONArray, into a new BrowseHistoryResponseObject that carries paging metadata, a show-more flag
 * and a list of Product models. getResponseModel drives the work: setMeta copies the paging
 * fields, then getProductsData walks each product object and hands nested nodes to helpers for
 * images, EANs, variations, videos, attributes, offers, sellers, warranties and free-shipping
 * blocks. The helpers keep no state between calls; the only outside input is SqApiManager, which
 * supplies the image density key. Any exception thrown during the walk is wrapped in one
 * ApiParsingException, so a single malformed product fails the whole response.
 */
package com.belvovex.apimanager.response.personalisedcenter;

import android.text.TextUtils;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.freeshipping.FreeShipping;
import com.belvovex.apimanager.response.listsubresponse.ProductOffer;
import com.belvovex.apimanager.response.listsubresponse.ProductOfferSeller;
import com.belvovex.apimanager.response.listsubresponse.ProductOfferWarranty;
import com.belvovex.apimanager.response.listsubresponse.Values;
import com.belvovex.apimanager.response.listsubresponse.VariationProducts;
import com.belvovex.apimanager.response.productrecommendations.Links;
import com.belvovex.apimanager.utils.ApiManagerUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Browse History Response Object
 */
public class BrowseHistoryResponseObject extends BaseResponseObject {

    /**
     * Products in server order. This stays null when the reply has no "data" array, whereas an
     * empty array gives an empty list.
     */
    public ArrayList<Product> browseHistoryArrayList;
    /**
     * Mirrors meta.bRenderShowMoreBtn and is false when meta or that key is missing.
     */
    public boolean bRenderShowMoreBtn;

    /**
     * Function returns response model class
     */
    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> hashMap, BaseResponseObject responseObject) throws SQException {
        // A fresh instance is filled and returned; neither this object nor the passed
        // responseObject is modified.
        BrowseHistoryResponseObject response = new BrowseHistoryResponseObject();
        // A "meta" value that is not a JSONObject fails the cast and surfaces as
        // ApiParsingException.
        try {
            //meta and product list from server
            JSONObject meta = (JSONObject) hashMap.get("meta");
            JSONArray data = null;
            Object dataObj = hashMap.get("data");
            // A "data" value of any other type is ignored, not rejected, which leaves
            // browseHistoryArrayList null.
            if (dataObj instanceof JSONArray) {
                data = (JSONArray) dataObj;
            }

            if (meta != null) {
                setMeta(response, meta);
            }

            if (data != null) {
                response.setBrowseHistoryArrayList(getProductsData(data));
            }

        } catch (Exception e) {
            // Every failure, including NullPointerException and ClassCastException from malformed
            // nodes, becomes one ApiParsingException, and no partial result is returned.
            throw new ApiParsingException(e, "Parsing Error in" + BrowseHistoryResponseObject.class.getCanonicalName());
        }
        return response;
    }

    /**
     * Function to set meta data
     */
    private void setMeta(BrowseHistoryResponseObject response, JSONObject meta) {
        // Each key is copied only when present, so an absent key leaves its setter uncalled.
        // Values are read as text through optString, so a numeric total of 42 arrives as "42".
        if (meta.has("status")) {
            response.setStatus(meta.optString("status"));
        }
        if (meta.has("message")) {
            response.setMessage(meta.optString("message"));
        }
        if (meta.has("showing")) {
            response.setShowing(meta.optString("showing"));
        }
        if (meta.has("total")) {
            response.setTotal(meta.optString("total"));
        }
        if (meta.has("page")) {
            response.setPage(meta.optString("page"));
        }
        if (meta.has("pages")) {
            response.setPages(meta.optString("pages"));
        }
        if (meta.has("bRenderShowMoreBtn")) {
            // optBoolean accepts a JSON boolean or the text true/false in any case; anything else
            // gives false.
            response.setbRenderShowMoreBtn(meta.optBoolean("bRenderShowMoreBtn"));
        }
    }

    /**
     * Parsing products data
     */
    private ArrayList<Product> getProductsData(JSONArray data) throws Exception {
        ArrayList<Product> arrProducts = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            // optJSONObject gives null for a non-object element, and the has call below then
            // throws, failing the whole response.
            JSONObject objectData = data.optJSONObject(i);
            Product product = new Product();

            // Each field is set only when its key exists, so an absent key leaves the Product
            // default in place rather than an empty value.
            if (objectData.has("id")) {
                product.setIdItem(objectData.optString("id"));
            }
            if (objectData.has("is_fashion")) {
                product.setIsFashionItem(objectData.optInt("is_fashion"));
            }
            if (objectData.has("brand_en")) {
                product.setBrand_en(objectData.optString("brand_en"));
            }
            if (objectData.has("product_type_id")) {
                product.setProduct_type_id(objectData.optString("product_type_id"));
            }
            if (objectData.has("product_type_label_plural")) {
                // The plural product-type label is what becomes the category name.
                product.setCategoryName(objectData.optString("product_type_label_plural"));
            }
            if (objectData.has("link")) {
                product.setLink(objectData.optString("link"));
            }
            if (objectData.has("links")) {
                // A links value that is not an object yields null Links.
                product.setLinks(getLinkMethods(objectData.optJSONObject("links")));
            }
            if (objectData.has("label")) {
                product.setLabel(objectData.optString("label"));
            }
            if (objectData.has("snippet_of_description")) {
                product.setSnippet_of_description(objectData.optString("snippet_of_description"));
            }
            // The map is set even when there are no snippets, so callers get an empty map rather
            // than null.
            HashMap<String, Values> hm = new HashMap<>();
            if (objectData.has("snippets")) {
                // Unlike the other fields, snippets use the strict getters: each entry must hold
                // name, label and value, or a JSONException ends the parse. Entries are keyed by
                // name, so a later duplicate name replaces the earlier one.
                JSONArray snippets = objectData.getJSONArray("snippets");
                for (int j = 0; j < snippets.length(); j++) {
                    Values snippet = new Values();
                    String name = snippets.getJSONObject(j).getString("name");
                    String label = snippets.getJSONObject(j).getString("label");
                    String value = snippets.getJSONObject(j).getString("value");
                    snippet.setName(name);
                    snippet.setLabel(label);
                    snippet.setValue(value);
                    hm.put(name, snippet);
                }
            }
            product.setSnippetsHashMap(hm);

            if (objectData.has("images")) {
                // The same images object feeds both lists: large images come from the
                // device-density key and thumbnails from the key S.
                product.setLargeImages(getImageList(false, objectData.optJSONObject("images")));
            }
            if (objectData.has("images")) {
                product.setThumbNails(getImageList(true, objectData.optJSONObject("images")));
            }
            if (objectData.has("msrp")) {
                product.setMsrp(objectData.optDouble("msrp"));
            }
            if (objectData.has("msrp_formatted")) {
                product.setMsrp_formatted(objectData.optString("msrp_formatted"));
            }
            if (objectData.has("offer_id")) {
                product.setOffer_id(objectData.optString("offer_id"));
            }
            if (objectData.has("offer_price")) {
                product.setOffer_price(objectData.optDouble("offer_price"));
            }
            if (objectData.has("offer_price_formatted")) {
                product.setOffer_price_formatted(objectData.optString("offer_price_formatted"));
            }
            if (objectData.has("ean")) {
                // optJSONArray yields null when ean is not an array, and getEanList then throws.
                product.setEan(getEanList(objectData.optJSONArray("ean")));
            }
            if (objectData.has("rating")) {
                product.setRating(objectData.optString("rating"));
            }
            if (objectData.has("ratings_count")) {
                product.setRatings_count(objectData.optString("ratings_count"));
            }
            // Variations, attribute groups, attributes and offers are parsed only when the key
            // holds an array. Video has no such check, so a non-array value throws inside
            // getVideo.
            if (objectData.has("variations") && objectData.optJSONArray("variations") != null) {
                product.setVariations(getVariations(objectData.optJSONArray("variations")));
            }
            if (objectData.has("video")) {
                product.setVideoArrayList(getVideo(objectData.optJSONArray("video")));
            }
            if (objectData.has("attributes_groups") && objectData.optJSONArray("attributes_groups") != null) {
                product.setAttributes_groups(getAttributesGroup(objectData.optJSONArray("attributes_groups")));
            }
            if (objectData.has("attributes") && objectData.optJSONArray("attributes") != null) {
                product.setAttributes(getAttributes(objectData.optJSONArray("attributes")));
            }

            if (objectData.has("offers") && objectData.optJSONArray("offers") != null) {
                product.setOffers(getProductOffers(objectData.optJSONArray("offers")));
            }
            if (objectData.has("price_ship")) {
                // optString renders a JSON null as the text null, so an empty string and that text
                // (in any case) both become Java null. The formatted price below follows the same
                // rule.
                String priceShipStr = objectData.optString("price_ship");
                if (TextUtils.isEmpty(priceShipStr) || "null".equalsIgnoreCase(priceShipStr)) {
                    priceShipStr = null;
                }
                product.setPriceShip(priceShipStr);
            }
            if (objectData.has("price_ship_formatted")) {
                String priceShipStr = objectData.optString("price_ship_formatted");
                if (TextUtils.isEmpty(priceShipStr) || "null".equalsIgnoreCase(priceShipStr)) {
                    priceShipStr = null;
                }
                product.setPriceShipFormatted(priceShipStr);
            }
            if (objectData.has("ships_from")) {
                product.setShipsFrom(objectData.optString("ships_from"));
            }

            if (objectData.has("bundle")) {
                // A bundle may come as an array, of which only the first object is used, or as a
                // single object. Other types and an empty array leave the bundle unset.
                Object bundleObj = objectData.opt("bundle");
                if (bundleObj instanceof JSONArray) {
                    JSONArray bundleArray = (JSONArray) bundleObj;
                    if (bundleArray != null && bundleArray.length() > 0) {
                        product.setProductBundle(ApiManagerUtils.getBundle(bundleArray.optJSONObject(0)));
                    }
                } else if (bundleObj instanceof JSONObject) {
                    product.setProductBundle(ApiManagerUtils.getBundle((JSONObject) bundleObj));
                }
            }

            // Each of these three reads its own keys from the same product node and sets fields
            // independently of the others.
            handleFreeShipping(objectData, product);
            handleWaffarNode(objectData, product);
            handleAllOfferFreeShipping(objectData, product);
            // A missing or non-numeric available_quantity defaults to 1, while offers below
            // default to 0.
            product.setAvailableQuantity(objectData.optInt("available_quantity", 1));
            arrProducts.add(product);
        }
        return arrProducts;
    }

    /**
     * Only an object value sets anything here: the flag is raised and the parsed text, html and
     * terms link are stored. An array is skipped, and a plain number is neither array nor object,
     * so it also leaves the product untouched.
     */
    private void handleFreeShipping(JSONObject objectData, Product product) {
        if (objectData.has("free_shipping")) {
            Object freeShippingObj = objectData.opt("free_shipping");
            if (freeShippingObj instanceof JSONArray) {
                //do nothing
            } else if (freeShippingObj instanceof JSONObject) {
                JSONObject freeShippingObject = objectData.optJSONObject("free_shipping");
                int freeShipping = objectData.optInt("free_shipping");

                if (freeShippingObject != null) {
                    product.setFreeShipping(true);
                    product.setFreeShipping(returnFreeShipping(freeShippingObject));
                }
                if (freeShipping != 0) {
                    product.setFreeShipping(true);
                }

            }

        }
    }

    /**
     * Returns free shipping data parsed from the given node
     *
     * @param freeShippingObject
     * @return
     */
    private FreeShipping returnFreeShipping(JSONObject freeShippingObject) {

        // Only keys present in the node are copied; missing ones leave the FreeShipping fields at
        // their defaults.
        FreeShipping freeShipping = new FreeShipping();
        if (freeShippingObject.has("text")) {
            freeShipping.setText(freeShippingObject.optString("text"));
        }
        if (freeShippingObject.has("html")) {
            freeShipping.setHtml(freeShippingObject.optString("html"));
        }
        if (freeShippingObject.has("tnc_link")) {
            freeShipping.setTncLink(freeShippingObject.optString("tnc_link"));
        }

        return freeShipping;
    }

    private void handleWaffarNode(JSONObject objectData, Product product) {

        if (objectData.has("waffar")) {

            // parseWaffarNode receives the whole product node, not just the waffar value.
            product.setWaffar(ApiManagerUtils.getInstance().parseWaffarNode(objectData));

        }

    }

    /**
     * The offer-level version also accepts a number. A value of 1 gives optJSONObject null and
     * optInt 1, so only the flag is set. An object gives optInt 0 but sets the flag and the parsed
     * details. A value of 0 or an array sets nothing.
     */
    private void handleFreeShipping(JSONObject objectData, ProductOffer offer) {
        if (objectData.has("free_shipping")) {
            JSONObject freeShippingObject = objectData.optJSONObject("free_shipping");
            int freeShipping = objectData.optInt("free_shipping");
            if (freeShippingObject != null) {
                offer.setFree_shipping(true);
                offer.setFreeShipping(returnFreeShipping(freeShippingObject));
            }
            if (freeShipping != 0) {
                offer.setFree_shipping(true);
            }

        }

    }

    /**
     * Shared free-shipping details are stored only when the value is an object. Any other type is
     * ignored, and no flag is touched.
     */
    private void handleAllOfferFreeShipping(JSONObject objectData,
                                            Product product) {

        if (objectData.has("all_offers_free_shipping")) {

            JSONObject allOffersFreeShippingObject = objectData.optJSONObject("all_offers_free_shipping");
            if (allOffersFreeShippingObject != null) {
                product.setAllOfferFreeShipping(returnFreeShipping(allOffersFreeShippingObject));
            }

        }
    }

    /**
     * A null objectRes, or one without an array under the chosen key, gives an empty list. A
     * non-string element throws and fails the whole response.
     */
    public ArrayList<String> getImageList(boolean blnThumb, JSONObject objectRes) throws Exception {
        ArrayList<String> list = new ArrayList<>();
        String imageKey = "";

        // Thumbnails always use key S. Large images use the density string from SqApiManager, with
        // the tablet variant chosen when isTablet is true.
        if (blnThumb) {
            imageKey = "S";
        } else {
            if (SqApiManager.isTablet()) {
                imageKey = SqApiManager.getSharedInstance().getDeviceDensity(true);
            } else {
                imageKey = SqApiManager.getSharedInstance().getDeviceDensity();
            }
        }
        if (objectRes == null || objectRes.optJSONArray(imageKey) == null) {
            return list;
        }
        for (int i = 0; i < objectRes.optJSONArray(imageKey).length(); i++) {
            list.add((String) objectRes.optJSONArray(imageKey).opt(i));
        }
        return list;
    }

    /**
     * Callers must pass a non-null array. Each element is cast to String, so a numeric EAN throws
     * and fails the response.
     */
    public ArrayList<String> getEanList(JSONArray jsonArrayEan) throws Exception {
        ArrayList<String> eanList = new ArrayList<>();
        for (int i = 0; i < jsonArrayEan.length(); i++) {
            eanList.add((String) jsonArrayEan.opt(i));
        }
        return eanList;
    }

    /**
     * Each variation becomes a Values entry. A non-object element, or a products or order key
     * whose value is not an array, leads to a NullPointerException.
     */
    public ArrayList<Values> getVariations(JSONArray variationsArray) throws Exception {
        ArrayList<Values> eanList = new ArrayList<>();

        for (int i = 0; i < variationsArray.length(); i++) {
            Values eanValue = new Values();
            JSONObject jObj = variationsArray.optJSONObject(i);
            if (jObj.has("label")) {
                eanValue.setLabel(jObj.optString("label"));
            }

            if (jObj.has("name")) {
                eanValue.setName(jObj.optString("name"));
            }

            if (jObj.has("value")) {
                eanValue.setValue(jObj.optString("value"));
            }

            if (jObj.has("code")) {
                String code = jObj.optString("code");
                // code and thumb are trimmed, and blank values or the text null become Java null:
                // " red " becomes "red" and "NULL" becomes null.
                eanValue.setCode(code != null && !"null".equalsIgnoreCase(code.trim()) && !"".equals(code.trim()) ? code.trim() : null);
            }

            if (jObj.has("is_default")) {
                // Any non-zero is_default, such as 1 or "2", marks the default variation; a
                // non-numeric value reads as 0.
                eanValue.setIsDefault(jObj.optInt("is_default") != 0);
            }

            if (jObj.has("thumb")) {
                String thumb = jObj.optString("thumb");
                eanValue.setThumb(thumb != null && !"null".equalsIgnoreCase(thumb.trim()) && !"".equals(thumb.trim()) ? thumb.trim() : null);
            }

            if (jObj.has("products")) {
                eanValue.setProducts(getVariationsProduct(jObj.optJSONArray("products")));
            }

            if (jObj.has("order")) {
                eanValue.setOrder(getVariationsOrder(jObj.optJSONArray("order")));
            }
            eanList.add(eanValue);
        }
        return eanList;
    }
    private ArrayList<String> getVariationsOrder(JSONArray orderArray) throws Exception {
        ArrayList<String> eanList = new ArrayList<>();

        for (int i = 0; i < orderArray.length(); i++) {
            // Empty strings are dropped and numeric entries become their text, so [3, "", "a"]
            // yields ["3", "a"].
            String order = orderArray.optString(i);
            if (!TextUtils.isEmpty(order)) {
                eanList.add(order);
            }
        }
        return eanList;
    }


    /**
     * Builds one VariationProducts per element, trimming attribute code and thumb and nulling
     * blank or null-text values the same way as getVariations.
     */
    public ArrayList<VariationProducts> getVariationsProduct(JSONArray variationProductsArray) throws Exception {
        ArrayList<VariationProducts> eanList = new ArrayList<>();
        for (int i = 0; i < variationProductsArray.length(); i++) {
            VariationProducts products = new VariationProducts();
            JSONObject variationProductObj = variationProductsArray.optJSONObject(i);
            if (variationProductObj.has("variant_attribute_value")) {
                products.setVariant_attribute_value(variationProductObj.optString("variant_attribute_value"));
            }
            if (variationProductObj.has("product_id")) {
                products.setProduct_id(variationProductObj.optString("product_id"));
            }
            if (variationProductObj.has("product_link")) {
                products.setProduct_link(variationProductObj.optString("product_link"));
            }
            if (variationProductObj.has("offer_id")) {
                products.setOffer_id(variationProductObj.optString("offer_id"));
            }

            if (variationProductObj.has("variant_attribute_code")) {
                String code = variationProductObj.optString("variant_attribute_code");
                products.setVariantAttributeCode(code != null && !"null".equalsIgnoreCase(code.trim()) && !"".equals(code.trim()) ? code.trim() : null);
            }
            if (variationProductObj.has("variant_attribute_thumb")) {
                String thumb = variationProductObj.optString("variant_attribute_thumb");
                products.setVariantAttributeThumb(thumb != null && !"null".equalsIgnoreCase(thumb.trim()) && !"".equals(thumb.trim()) ? thumb.trim() : null);
            }
            eanList.add(products);
        }
        return eanList;
    }

    private ArrayList<com.belvovex.apimanager.response.listsubresponse.Video> getVideo(JSONArray json) throws Exception {

        ArrayList<com.belvovex.apimanager.response.listsubresponse.Video> eanList = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            com.belvovex.apimanager.response.listsubresponse.Video videoObj = new com.belvovex.apimanager.response.listsubresponse.Video();

            // Each element must be an object; a missing field leaves that setter uncalled.
            if (json.optJSONObject(i).has("thumbnail")) {
                videoObj.setThumbnail(json.optJSONObject(i).optString("thumbnail"));
            }
            if (json.optJSONObject(i).has("provider")) {
                videoObj.setProvider(json.optJSONObject(i).optString("provider"));
            }
            if (json.optJSONObject(i).has("source")) {
                videoObj.setSource(json.optJSONObject(i).optString("source"));
            }
            eanList.add(videoObj);
        }
        return eanList;
    }

    /**
     * Used for a product's flat attributes. Fields are copied only when present, unlike the
     * grouped form below.
     */
    public ArrayList<Values> getAttributes(JSONArray jsonArrayAttributes) throws Exception {
        ArrayList<Values> attributesList = new ArrayList<>();
        for (int i = 0; i < jsonArrayAttributes.length(); i++) {
            Values attributesTemp = new Values();

            if (jsonArrayAttributes.optJSONObject(i).has("value")) {
                attributesTemp.setValue(jsonArrayAttributes.optJSONObject(i).optString("value"));
            }
            if (jsonArrayAttributes.optJSONObject(i).has("label")) {
                attributesTemp.setLabel(jsonArrayAttributes.optJSONObject(i).optString("label"));
            }
            if (jsonArrayAttributes.optJSONObject(i).has("name")) {
                attributesTemp.setName(jsonArrayAttributes.optJSONObject(i).optString("name"));
            }
            attributesList.add(attributesTemp);
        }
        return attributesList;
    }

    private ArrayList<Values> getAttributesGroup(JSONArray attributesGroupArray) throws Exception {
        ArrayList<Values> eanList = new ArrayList<>();
        for (int i = 0; i < attributesGroupArray.length(); i++) {
            Values eanValue = new Values();
            // Name and label are always set and become empty strings when absent. Each group must
            // carry an attributes array, or getAttrMethod throws.
            eanValue.setName(attributesGroupArray.optJSONObject(i).optString("name"));
            eanValue.setLabel(attributesGroupArray.optJSONObject(i).optString("label"));
            eanValue.setAttributes(getAttrMethod(attributesGroupArray.optJSONObject(i).optJSONArray("attributes")));
            eanList.add(eanValue);
        }
        return eanList;
    }

    private ArrayList<Values> getAttrMethod(JSONArray attributesArray) throws Exception {
        ArrayList<Values> eanList = new ArrayList<>();
        for (int i = 0; i < attributesArray.length(); i++) {
            Values eanValue = new Values();
            // Missing keys become empty strings rather than nulls.
            eanValue.setName(attributesArray.optJSONObject(i).optString("name"));
            eanValue.setLabel(attributesArray.optJSONObject(i).optString("label"));
            eanValue.setValue(attributesArray.optJSONObject(i).optString("value"));
            eanList.add(eanValue);
        }
        return eanList;
    }

    /**
     * A null node gives null Links, and missing link keys become empty strings.
     */
    private Links getLinkMethods(JSONObject linksObject) throws Exception {
        Links links = null;
        if (linksObject != null) {
            links = new Links();
            links.setArabic_relative_link(linksObject.optString("arabic_relative_link"));
            links.setEnglish_relative_link(linksObject.optString("english_relative_link"));
        }
        return links;
    }

    private ArrayList<ProductOffer> getProductOffers(JSONArray offersArray) throws Exception {
        // A null or empty offers array returns null rather than an empty list, and non-object
        // entries are skipped.
        ArrayList<ProductOffer> offerList = null;
        if (offersArray != null && offersArray.length() > 0) {
            offerList = new ArrayList<>();
            // isDevice stays false, so the large-image call below uses the density key, as it does
            // for products.
            boolean isDevice = false;
            int jsonArrLength = offersArray.length();
            for (int index = 0; index < jsonArrLength; index++) {
                JSONObject offerObj = offersArray.optJSONObject(index);
                if (offerObj == null)
                    continue;

                ProductOffer offer = new ProductOffer();
                offer.setId(offerObj.optString("id"));
                offer.setProduct_id(offerObj.optString("product_id"));
                offer.setDate_inserted(offerObj.optString("date_inserted"));
                // optDouble yields NaN when price is absent or not numeric.
                offer.setPrice(offerObj.optDouble("price"));
                offer.setPrice_formatted(offerObj.optString("price_formatted"));
                offer.setCurrency(offerObj.optString("currency"));
                offer.setCondition(offerObj.optString("condition"));
                offer.setCondition_label(offerObj.optString("condition_label"));
                offer.setAvailable_quantity(offerObj.optInt("available_quantity"));
                // Integer flags such as in_stock, featured and has_cod_option become true for any
                // non-zero value and false when absent.
                offer.setIn_stock(offerObj.optInt("in_stock") != 0);
                offer.setStatus(offerObj.optString("status"));
                // An offer without "product_images", or without the density key or "S" in it,
                // gets an empty list for that key.
                offer.setLargeImages(getImageList(isDevice, offerObj.optJSONObject("product_images")));
                offer.setThumbNails(getImageList(true, offerObj.optJSONObject("product_images")));
                // Seller and links are null when their nodes are missing; warranty details are
                // null when absent or empty.
                offer.setSeller(getOfferSeller(offerObj.optJSONObject("seller")));
                offer.setLocation(offerObj.optString("location"));

                handleFreeShipping(offerObj, offer);

                offer.setFeatured(offerObj.optInt("featured") != 0);
                offer.setNote(offerObj.optString("note"));
                offer.setHas_cod_option(offerObj.optInt("has_cod_option") != 0);
                offer.setHandling_time(offerObj.optString("handling_time"));
                offer.setFulfilled_by_souq(offerObj.optInt("fulfilled_by_souq") != 0);
                offer.setIs_recommended(offerObj.optInt("is_recommended") != 0);
                offer.setHas_warranty(offerObj.optInt("has_warranty") != 0);
                offer.setDefault_warranty_id(offerObj.optInt("default_warranty_id"));
                offer.setWarrantyDetails(getProductOfferWarranties(offerObj.optJSONArray("warranty_details")));
                offer.setHas_international_shipping(offerObj.optInt("has_international_shipping") != 0);
                offer.setLink(offerObj.optString("link"));
                offer.setLinks(getLinkMethods(offerObj.optJSONObject("links")));
                // optBoolean needs a JSON boolean or true/false text, so a numeric flag here reads
                // as false.
                offer.setSouqGoldItem(offerObj.optBoolean("souq_gold_item"));
                offer.setEan(offerObj.optString("ean"));
                offerList.add(offer);
            }//end of for loop
        }
        return offerList;
    }

    private ProductOfferSeller getOfferSeller(JSONObject sellerObj) throws Exception {
        ProductOfferSeller seller = null;
        if (sellerObj != null) {
            seller = new ProductOfferSeller();
            seller.setId(sellerObj.optString("id"));
            seller.setName(sellerObj.optString("name"));
            seller.setRating_percentage(sellerObj.optString("rating_percentage"));
            seller.setRatings_count(sellerObj.optString("ratings_count"));
        }
        return seller;
    }

    private ArrayList<ProductOfferWarranty> getProductOfferWarranties(JSONArray warrantyArray) throws Exception {
        // Returns null, not an empty list, for a missing or empty array, and non-object entries
        // are skipped.
        ArrayList<ProductOfferWarranty> warranties = null;
        if (warrantyArray != null && warrantyArray.length() > 0) {
            warranties = new ArrayList<>();
            int arrayLength = warrantyArray.length();
            for (int index = 0; index < arrayLength; index++) {
                JSONObject warrantyobj = warrantyArray.optJSONObject(index);
                if (warrantyobj != null) {
                    ProductOfferWarranty warranty = new ProductOfferWarranty();
                    warranty.setIdWarranty(warrantyobj.optString("id_warranty"));
                    String feeStr = warrantyobj.optString("fee");
                    // When isValidStringValue rejects the fee text, the fee is 0.0. Otherwise
                    // Double.parseDouble must read it, so "12.50" gives 12.5, and text it cannot
                    // read throws and fails the whole response.
                    double fee = isValidStringValue(feeStr) ? Double.parseDouble(feeStr) : 0.0;
                    warranty.setFee(fee);
                    warranty.setDescription(warrantyobj.optString("description"));
                    warranty.setLabel(warrantyobj.optString("label"));
                    warranty.setUrl(warrantyobj.optString("url"));
                    warranty.setSellingPoints(getProductOfferWarrantySellingPoints(warrantyobj.optJSONArray("selling_points")));
                    warranty.setFeeFormatted(warrantyobj.optString("fee_formatted"));
                    // is_default must be a JSON boolean or true/false text; a number reads as
                    // false.
                    warranty.setIs_default(warrantyobj.optBoolean("is_default"));
                    warranties.add(warranty);
                }
            }
        }
        return warranties;
    }

    private ArrayList<String> getProductOfferWarrantySellingPoints(JSONArray warrantyArray) throws Exception {
        ArrayList<String> sellingPointsSet = null;
        if (warrantyArray != null && warrantyArray.length() > 0) {
            sellingPointsSet = new ArrayList<>();
            int arrayLength = warrantyArray.length();
            for (int index = 0; index < arrayLength; index++) {
                // Each point is cast to String, so a non-string entry throws. An empty array
                // returns null, as the warranties list does.
                String pointStr = (String) warrantyArray.get(index);
                if (pointStr != null) {
                    sellingPointsSet.add(pointStr);
                }
            }
        }
        return sellingPointsSet;
    }

    public boolean isbRenderShowMoreBtn() {
        return bRenderShowMoreBtn;
    }

    public void setbRenderShowMoreBtn(boolean bRenderShowMoreBtn) {
        this.bRenderShowMoreBtn = bRenderShowMoreBtn;
    }

    public ArrayList<Product> getBrowseHistoryArrayList() {
        return browseHistoryArrayList;
    }

    public void setBrowseHistoryArrayList(ArrayList<Product> browseHistoryArrayList) {
        this.browseHistoryArrayList = browseHistoryArrayList;
    }
}
