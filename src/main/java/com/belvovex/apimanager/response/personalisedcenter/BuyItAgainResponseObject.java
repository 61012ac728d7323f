/*
 * Turns a JSON response of recurring purchase items into a list of Product models plus paging
 * metadata. getResponseModel takes the "meta" and "data" entries from an already split map, copies
 * meta fields into a new instance through setMeta, and passes the "recuring_items" array to
 * getProductsData. That method builds one Product per entry from its "item_info" object and hands
 * the nested parts (images, variations, attributes, offers, warranties, links and free-shipping
 * details) to the helper methods below, each of which returns fresh lists or objects. Apart from
 * the device density that image lookups read from SqApiManager, the helpers keep no state of their
 * own. Any exception raised while parsing reaches the caller as an ApiParsingException.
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
import com.belvovex.apimanager.response.listsubresponse.Video;
import com.belvovex.apimanager.response.productrecommendations.Links;
import com.belvovex.apimanager.utils.ApiManagerUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class is both the parser and the result. getResponseModel is called on one instance but
 * fills and returns a separate new one, so callers must use the returned object rather than the
 * receiver.
 */
public class BuyItAgainResponseObject extends BaseResponseObject {


    /**
     * Holds the products parsed from "recuring_items", in array order. It stays null when the
     * response carries no such array.
     */
    public ArrayList<Product> browseHistoryArrayList;
    /**
     * Copied from the meta key "bRenderShowMoreBtn". It stays false when that key is absent.
     */
    public boolean bRenderShowMoreBtn;

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> jsonHashMap, BaseResponseObject baseObject) throws SQException {
        // The result is collected in a new instance, so the receiver's own fields are never
        // changed by parsing.
        BuyItAgainResponseObject buyItAgainResponseObject = new BuyItAgainResponseObject();
        JSONObject data = null;
        try {
            // The cast expects "meta" to be a JSONObject or absent. Any other type throws a
            // ClassCastException, which the catch block below rethrows as ApiParsingException.
            JSONObject meta = (JSONObject) jsonHashMap.get("meta");
            Object objectData = jsonHashMap.get("data");
            // "data" is used only when it is a JSONObject. Any other type, such as an array,
            // leaves data null, so the product list stays unset while meta is still applied.
            if (objectData instanceof JSONObject) {
                data = (JSONObject) objectData;
            }
            if (meta != null) {
                setMeta(buyItAgainResponseObject, meta);
            }

            // optJSONArray returns null when "recuring_items" is not an array, so a present but
            // non-array value is skipped instead of failing the response.
            if (data != null && data.has("recuring_items") && data.optJSONArray("recuring_items") != null) {
                buyItAgainResponseObject.setBrowseHistoryArrayList(getProductsData(data.optJSONArray("recuring_items")));

            }
        } catch (Exception e) {
            // Every exception from the steps above, including JSON errors and null dereferences
            // inside the helpers, is wrapped here, so callers handle a single exception type.
            throw new ApiParsingException(e, "Parsing Error in" + BrowseHistoryResponseObject.class.getCanonicalName());
        }
        return buyItAgainResponseObject;
    }

    /**
     * get Browse History array list
     *
     * @return
     */
    public ArrayList<Product> getBrowseHistoryArrayList() {
        return browseHistoryArrayList;
    }

    /**
     * set browse history array list
     *
     * @param browseHistoryArrayList
     */
    public void setBrowseHistoryArrayList(ArrayList<Product> browseHistoryArrayList) {
        this.browseHistoryArrayList = browseHistoryArrayList;
    }

    /**
     * get browse render show more button status
     *
     * @return
     */
    public boolean isbRenderShowMoreBtn() {
        return bRenderShowMoreBtn;
    }

    /**
     * set show more button status
     *
     * @param bRenderShowMoreBtn
     */
    public void setbRenderShowMoreBtn(boolean bRenderShowMoreBtn) {
        this.bRenderShowMoreBtn = bRenderShowMoreBtn;
    }

    /**
     * set meta data in the response object
     *
     * @param buyItAgainResponseObject
     * @param meta
     */
    private void setMeta(BuyItAgainResponseObject buyItAgainResponseObject, JSONObject meta) {
        // Each meta key is copied only when present, so absent keys leave the new instance's
        // fields as they were. Values are read as strings even when numeric; for example, "total":
        // 42 becomes "42".
        if (meta.has("status")) {
            buyItAgainResponseObject.setStatus(meta.optString("status"));
        }
        if (meta.has("message")) {
            buyItAgainResponseObject.setMessage(meta.optString("message"));
        }
        if (meta.has("showing")) {
            buyItAgainResponseObject.setShowing(meta.optString("showing"));
        }
        if (meta.has("total")) {
            buyItAgainResponseObject.setTotal(meta.optString("total"));
        }
        if (meta.has("page")) {
            buyItAgainResponseObject.setPage(meta.optString("page"));
        }
        if (meta.has("pages")) {
            buyItAgainResponseObject.setPages(meta.optString("pages"));
        }
        if (meta.has("bRenderShowMoreBtn")) {
            // optBoolean gives true for JSON true or the text "true" in any case, and false for
            // anything else.
            buyItAgainResponseObject.setbRenderShowMoreBtn(meta.optBoolean("bRenderShowMoreBtn"));
        }
    }

    /**
     * set products info
     *
     * @param dataArray
     * @return
     */
    private ArrayList<Product> getProductsData(JSONArray dataArray) throws Exception {
        Product product;
        ArrayList<Product> productsData = new ArrayList<>();
        // Entries are processed in order. An entry without an "item_info" object produces no
        // Product, so the result can be shorter than the input array.
        for (int index = 0; index < dataArray.length(); index++) {
            // optJSONObject returns null for a non-object entry. The has call below then throws,
            // and getResponseModel turns that into a parsing failure for the whole response.
            JSONObject productItem = dataArray.optJSONObject(index);
            product = new Product();
            if (productItem.has("item_info") && productItem.optJSONObject("item_info") != null) {
                JSONObject itemInfo = productItem.optJSONObject("item_info");
                // Most scalar fields go through optString or optInt, so a missing key yields "" or
                // 0 rather than an error.
                product.setIdItem(itemInfo.optString("id"));
                product.setIsFashionItem(itemInfo.optInt("is_fashion"));
                product.setBrand_en(itemInfo.optString("brand_en"));
                product.setProduct_type_id(itemInfo.optString("product_type_id"));
                product.setCategoryName(itemInfo.optString("product_type_label_plural"));
                product.setLink(itemInfo.optString("link"));
                product.setLinks(getLinkMethods(itemInfo.optJSONObject("links")));
                product.setLabel(itemInfo.optString("label"));
                product.setSnippet_of_description(itemInfo.optString("snippet_of_description"));
                // Snippets are keyed by their "name", so a later snippet with the same name
                // replaces an earlier one. Unlike the fields around it, getJSONArray and getString
                // throw when "snippets" is not an array or when an entry lacks name, label or
                // value.
                HashMap<String, Values> snippetsHashMap = new HashMap<String, Values>();
                if (itemInfo.has("snippets")) {
                    JSONArray jsonArraySnippet = itemInfo.getJSONArray("snippets");
                    for (int productItemIndex = 0; productItemIndex < jsonArraySnippet.length(); productItemIndex++) {
                        Values values = new Values();
                        String Productname = jsonArraySnippet.getJSONObject(productItemIndex).getString("name");
                        String ProductLabel = jsonArraySnippet.getJSONObject(productItemIndex).getString("label");
                        String ProductValue = jsonArraySnippet.getJSONObject(productItemIndex).getString("value");
                        values.setName(Productname);
                        values.setLabel(ProductLabel);
                        values.setValue(ProductValue);
                        snippetsHashMap.put(Productname, values);
                    }
                }
                product.setSnippetsHashMap(snippetsHashMap);
                // Both lists come from the same "images" object. Large images use the
                // device-density key chosen in getImageList, and thumbnails use the "S" key.
                product.setLargeImages(getImageList(false, itemInfo.optJSONObject("images")));
                product.setThumbNails(getImageList(true, itemInfo.optJSONObject("images")));
                // optDouble gives NaN when "msrp" is missing or not numeric, so consumers see NaN
                // rather than 0. The same holds for offer_price below.
                product.setMsrp(itemInfo.optDouble("msrp"));
                product.setMsrp_formatted(itemInfo.optString("msrp_formatted"));
                product.setOffer_id(itemInfo.optString("offer_id"));
                product.setOffer_price(itemInfo.optDouble("offer_price"));
                product.setOffer_price_formatted(itemInfo.optString("offer_price_formatted"));
                if (itemInfo.has("ean")) {
                    product.setEan(getEanList(itemInfo.optJSONArray("ean")));
                }
                product.setRating(itemInfo.optString("rating"));
                product.setRatings_count(itemInfo.optString("ratings_count"));
                // Variations are parsed only when the key holds an array. An object or a JSON null
                // under "variations" leaves them unset.
                if (itemInfo.has("variations") && (itemInfo.optJSONArray("variations") != null)) {
                    product.setVariations(getVariations(itemInfo.optJSONArray("variations")));
                }
                // This call has no presence check, so it relies on "video" being an array.
                // getVideo dereferences the array directly, and a null here ends the whole parse
                // with an ApiParsingException.
                product.setVideoArrayList(getVideo(itemInfo.optJSONArray("video")));
                if (itemInfo.has("attributes_groups") && (itemInfo.optJSONArray("attributes_groups") != null)) {
                    product.setAttributes_groups(getAttributesGroup(itemInfo.optJSONArray("attributes_groups")));
                }
                if (itemInfo.has("attributes") && (itemInfo.optJSONArray("attributes") != null)) {
                    product.setAttributes(getAttributes(itemInfo.optJSONArray("attributes")));
                }
                /* If "offers" key is there then use it otherwise simply skip
                  * this block.
                 */
                if (itemInfo.has("offers") && (itemInfo.optJSONArray("offers") != null)) {
                    // getProductOffers returns null for an empty array, so a product with
                    // "offers": [] ends up with null offers rather than an empty list.
                    product.setOffers(getProductOffers(itemInfo.optJSONArray("offers")));
                }
                // optString gives "" for a missing key and "null" for a JSON null, so both are
                // normalised to Java null. For example, "price_ship": null stores null, while
                // "price_ship": "15" stores "15".
                String price_ship = itemInfo.optString("price_ship");
                if (TextUtils.isEmpty(price_ship) || ("null").equalsIgnoreCase(price_ship)) {
                    price_ship = null;
                }
                product.setPriceShip(price_ship);
                String price_ship_formatted = itemInfo.optString("price_ship_formatted");
                // Uses the same empty-or-"null" normalisation as price_ship.
                if (TextUtils.isEmpty(price_ship_formatted) || ("null").equalsIgnoreCase(price_ship_formatted)) {
                    price_ship_formatted = null;
                }
                product.setPriceShipFormatted(price_ship_formatted);
                product.setShipsFrom(itemInfo.optString("ships_from"));
                // "bundle" may be an array or an object. For an array, only the first element is
                // used and an empty array is ignored; any other type leaves the bundle unset.
                if (itemInfo.has("bundle")) {
                    Object obj = itemInfo.opt("bundle");
                    if (obj instanceof JSONArray) {
                        JSONArray bundleArray = (JSONArray) obj;
                        if (bundleArray != null && bundleArray.length() > 0) {
                            //Checking if bundle exist or not -----> by array
                            JSONObject bundleObject = bundleArray.optJSONObject(0);
                            product.setProductBundle(ApiManagerUtils.getBundle(bundleObject));
                        }
                    } else if (obj instanceof JSONObject) {
                        product.setProductBundle(ApiManagerUtils.getBundle((JSONObject) obj));
                    }
                }
                // These three steps run after all other fields. They set the free-shipping flag
                // and details from "free_shipping", the waffar node, and the all-offers
                // free-shipping details.
                handleFreeShipping(itemInfo, product);
                handleWaffarNode(itemInfo, product);
                handleAllOfferFreeShipping(itemInfo, product);
                productsData.add(product);
            }
        }
        return productsData;
    }

    /**
     * video json parsing
     *
     * @param jsonArrayVideo
     * @return
     * @throws Exception
     */
    private ArrayList<Video> getVideo(JSONArray jsonArrayVideo) throws Exception {
        // Expects a non-null array whose entries are objects; a null array or a non-object entry
        // raises a NullPointerException. Each entry yields one Video, with thumbnail, provider and
        // source set only when their keys are present.
        final ArrayList<Video> videoArrayList = new ArrayList<Video>();
        Video video = null;
        for (int videoIndex = 0; videoIndex < jsonArrayVideo.length(); videoIndex++) {
            video = new Video();
            if (jsonArrayVideo.optJSONObject(videoIndex).has("thumbnail")) {
                video.setThumbnail(jsonArrayVideo.optJSONObject(videoIndex).optString("thumbnail"));
            }
            if (jsonArrayVideo.optJSONObject(videoIndex).has("provider")) {
                video.setProvider(jsonArrayVideo.optJSONObject(videoIndex).optString("provider"));
            }
            if (jsonArrayVideo.optJSONObject(videoIndex).has("source")) {
                video.setSource(jsonArrayVideo.optJSONObject(videoIndex).optString("source"));
            }
            videoArrayList.add(video);
        }
        return videoArrayList;
    }

    public ArrayList<Values> getAttributes(JSONArray attributesArray) throws Exception {
        // Builds one Values per entry, in order. value, label and name are copied only when
        // present, so an absent key leaves that field of the new Values untouched. Every entry
        // must be an object.
        final ArrayList<Values> attributesArraylist = new ArrayList<Values>();
        Values values;
        for (int j = 0; j < attributesArray.length(); j++) {
            values = new Values();
            if (attributesArray.optJSONObject(j).has("value")) {
                values.setValue(attributesArray.optJSONObject(j).optString("value"));
            }
            if (attributesArray.optJSONObject(j).has("label")) {
                values.setLabel(attributesArray.optJSONObject(j).optString("label"));
            }
            if (attributesArray.optJSONObject(j).has("name")) {
                values.setName(attributesArray.optJSONObject(j).optString("name"));
            }
            attributesArraylist.add(values);
        }
        return attributesArraylist;
    }


    /**
     * Method used to analyze the Attributes_Groups child under Attributes_group.
     *
     * @param jsonArrayAttributes =>array of attibuteGroup under attributeGroup.
     * @return
     * @throws Exception
     */
    private ArrayList<Values> getAttrMethod(JSONArray jsonArrayAttributes) throws Exception {
        // Unlike getAttributes, every field is always set, and optString supplies "" for missing
        // keys. The array must be non-null, so a group without its own "attributes" array makes
        // getAttributesGroup throw.
        final ArrayList<Values> values_attrGroup = new ArrayList<Values>();
        Values object;
        for (int j = 0; j < jsonArrayAttributes.length(); j++) {
            object = new Values();
            object.setName(jsonArrayAttributes.optJSONObject(j).optString("name"));
            object.setLabel(jsonArrayAttributes.optJSONObject(j).optString("label"));
            object.setValue(jsonArrayAttributes.optJSONObject(j).optString("value"));
            values_attrGroup.add(object);
        }
        return values_attrGroup;
    }

    public ArrayList<Values> getVariations(JSONArray jsonArrayVariation) throws Exception {
        final ArrayList<Values> variationsList = new ArrayList<Values>();
        Values variation;
        JSONObject jsonObject;

        // Produces one Values per entry, in array order, copying each key only when it is present.
        for (int index = 0; index < jsonArrayVariation.length(); index++) {
            variation = new Values();
            jsonObject = jsonArrayVariation.optJSONObject(index);
            if (jsonObject.has("label")) {
                variation.setLabel(jsonObject.optString("label"));
            }
            if (jsonObject.has("name")) {
                variation.setName(jsonObject.optString("name"));
            }
            if (jsonObject.has("value")) {
                variation.setValue(jsonObject.optString("value"));
            }
            if (jsonObject.has("code")) {
                String code = jsonObject.optString("code");
                // Codes are trimmed. Blank text, or the text "null" in any case and with any
                // surrounding spaces, becomes null. For example, " XL " gives "XL" and " null "
                // gives null.
                if (code == null || "null".equalsIgnoreCase(code.trim()) || "".equals(code.trim())) {
                    code = null;
                } else {
                    code = code.trim();
                }
                variation.setCode(code);
            }
            if (jsonObject.has("is_default")) {
                // optInt converts numeric strings, so "1" or 2 mark the variation as default. A 0,
                // or non-numeric text such as "yes", gives false.
                int isDefault = jsonObject.optInt("is_default");
                if (isDefault == 0) {
                    variation.setIsDefault(false);
                } else {
                    variation.setIsDefault(true);
                }
            }
            if (jsonObject.has("thumb")) {
                String thumb = jsonObject.optString("thumb");
                // Follows the same trim-and-null rule as code above.
                if (thumb == null || "null".equalsIgnoreCase(thumb.trim()) || "".equals(thumb.trim())) {
                    thumb = null;
                } else {
                    thumb = thumb.trim();
                }
                variation.setThumb(thumb);
            }
            // Only presence is checked. getVariationsProduct and getVariationsOrder read the array
            // directly, so "products" and "order" must hold arrays whenever they are present.
            if (jsonObject.has("products")) {
                variation.setProducts(getVariationsProduct(jsonObject.optJSONArray("products")));
            }
            if (jsonObject.has("order")) {
                variation.setOrder(getVariationsOrder(jsonObject.optJSONArray("order")));
            }
            variationsList.add(variation);
        }
        return variationsList;
    }

    private ArrayList<String> getVariationsOrder(JSONArray modelArray) throws Exception {
        final ArrayList<String> orderList = new ArrayList<String>();
        String order;
        for (int index = 0; index < modelArray.length(); index++) {
            // optString turns each element into text, and empty strings are dropped. For example,
            // ["a", "", "b"] gives [a, b], keeping the original order.
            order = modelArray.optString(index);
            if (!TextUtils.isEmpty(order)) {
                orderList.add(order);
            }
        }
        return orderList;
    }

    public ArrayList<VariationProducts> getVariationsProduct(JSONArray jsonArrayVariation) throws Exception {
        final ArrayList<VariationProducts> variationsList = new ArrayList<VariationProducts>();
        VariationProducts products;
        JSONObject modelObject;

        // Each entry must be an object. String fields are copied only when present, and the
        // attribute code and thumb use the same trim-and-null rule as in getVariations.
        for (int index = 0; index < jsonArrayVariation.length(); index++) {
            products = new VariationProducts();
            modelObject = jsonArrayVariation.optJSONObject(index);
            if (modelObject.has("variant_attribute_value")) {
                products.setVariant_attribute_value(modelObject.optString("variant_attribute_value"));
            }
            if (modelObject.has("product_id")) {
                products.setProduct_id(modelObject.optString("product_id"));
            }
            if (modelObject.has("product_link")) {
                products.setProduct_link(modelObject.optString("product_link"));
            }
            if (modelObject.has("offer_id")) {
                products.setOffer_id(modelObject.optString("offer_id"));
            }
            if (modelObject.has("variant_attribute_code")) {
                String variant_attribute_code = modelObject.optString("variant_attribute_code");
                if (variant_attribute_code == null || "null".equalsIgnoreCase(variant_attribute_code.trim()) || "".equals(variant_attribute_code.trim())) {
                    variant_attribute_code = null;
                } else {
                    variant_attribute_code = variant_attribute_code.trim();
                }
                products.setVariantAttributeCode(variant_attribute_code);
            }
            if (modelObject.has("variant_attribute_thumb")) {
                String variant_attribute_thumb = modelObject.optString("variant_attribute_thumb");
                if (variant_attribute_thumb == null || "null".equalsIgnoreCase(variant_attribute_thumb.trim()) || "".equals(variant_attribute_thumb.trim())) {
                    variant_attribute_thumb = null;
                } else {
                    variant_attribute_thumb = variant_attribute_thumb.trim();
                }
                products.setVariantAttributeThumb(variant_attribute_thumb);
            }
            variationsList.add(products);
        }
        return variationsList;
    }

    private ArrayList<Values> getAttributesGroup(JSONArray jsonArrayAttributes) throws Exception {
        final ArrayList<Values> values = new ArrayList<Values>();
        Values object;
        // Each group keeps its name and label ("" when missing) plus a nested list that
        // getAttrMethod builds from the group's own "attributes" array.
        for (int i = 0; i < jsonArrayAttributes.length(); i++) {
            object = new Values();
            object.setName(jsonArrayAttributes.optJSONObject(i).optString("name"));
            object.setLabel(jsonArrayAttributes.optJSONObject(i).optString("label"));
            object.setAttributes(getAttrMethod(jsonArrayAttributes.optJSONObject(i).optJSONArray("attributes")));
            values.add(object);
        }
        return values;
    }

    /**
     * Create a list of image size specified[Small,Medium,Large]
     *
     * @param thumbnail  true if thumbnail image is needed
     * @param jsonObject contains the objects having key size and values array of image
     * @return ArrayList<String> list of images
     */
    public ArrayList<String> getImageList(boolean thumbnail, JSONObject jsonObject) throws Exception {
        String key;
        ArrayList<String> imagesList = new ArrayList<String>();
        // Thumbnails always use the "S" key. Other images use the density string from
        // SqApiManager, which is asked for its tablet variant on tablets. Images are listed only
        // when that string matches a key in the images object.
        if (thumbnail) {
            key = "S";
        } else {
            if (SqApiManager.isTablet()) {
                key = SqApiManager.getSharedInstance().getDeviceDensity(true);
            } else {
                key = SqApiManager.getSharedInstance().getDeviceDensity();
            }
        }
        // Without the images object, or without an array under the chosen key, the list stays
        // empty.
        JSONArray mArray = jsonObject == null ? null : jsonObject.optJSONArray(key);
        for (int i = 0; mArray != null && i < mArray.length(); i++) {
            // Elements are cast to String, so a non-string entry such as a number throws a
            // ClassCastException.
            imagesList.add((String) mArray.opt(i));
        }
        return imagesList;
    }

    /**
     * Method to get ProductOffers object holding all the details
     *
     * @param jsonArrayOffers holding the raw JSON for all offers.
     * @return ArrayList containing ProductOffers Object.
     */
    private ArrayList<ProductOffer> getProductOffers(JSONArray jsonArrayOffers) throws Exception {
        /* If the JSONArray is invalid or empty then simply return null.
          That's enough.
        */
        if (jsonArrayOffers == null || jsonArrayOffers.length() <= 0) {
            return null;
        }

        /* Otherwise create the ArrayList and following the logic we have to
         * create multiple objects of <ProductOffers> and initialize them.
         */
        JSONObject jsonObjectOffer = null;
        ArrayList<ProductOffer> offerArrayList = new ArrayList<ProductOffer>();
        for (int i = 0; i < jsonArrayOffers.length(); i++) {
            ProductOffer productOffers;
            jsonObjectOffer = jsonArrayOffers.optJSONObject(i);
            // Non-object entries are skipped, so the returned list can be shorter than the input,
            // and it is even empty if no entry is an object.
            if (jsonObjectOffer == null) {
                continue;
            }
            productOffers = new ProductOffer();
            productOffers.setId(jsonObjectOffer.optString("id"));
            productOffers.setProduct_id(jsonObjectOffer.optString("product_id"));
            productOffers.setDate_inserted(jsonObjectOffer.optString("date_inserted"));
            // Gives NaN when "price" is missing or not numeric, as with the product's msrp.
            productOffers.setPrice(jsonObjectOffer.optDouble("price"));
            productOffers.setPrice_formatted(jsonObjectOffer.optString("price_formatted"));
            productOffers.setCurrency(jsonObjectOffer.optString("currency"));
            productOffers.setCondition(jsonObjectOffer.optString("condition"));
            productOffers.setCondition_label(jsonObjectOffer.optString("condition_label"));
            productOffers.setAvailable_quantity(jsonObjectOffer.optInt("available_quantity"));
            // These flags arrive as integers. Any non-zero value means true and a missing key
            // means false; for example, "in_stock": 3 gives true.
            productOffers.setIn_stock(jsonObjectOffer.optInt("in_stock") != 0);
            productOffers.setStatus(jsonObjectOffer.optString("status"));
            // Offer images come from "product_images" and, like item images, stay empty when the
            // object or its key is missing.
            productOffers.setLargeImages(getImageList(false, jsonObjectOffer.optJSONObject("product_images")));
            productOffers.setThumbNails(getImageList(true, jsonObjectOffer.optJSONObject("product_images")));
            productOffers.setSeller(getOfferSeller(jsonObjectOffer.optJSONObject("seller")));
            productOffers.setLocation(jsonObjectOffer.optString("location"));

            // Offers use the ProductOffer overload, which, unlike the Product overload, also
            // accepts a numeric "free_shipping" flag.
            handleFreeShipping(jsonObjectOffer, productOffers);

            productOffers.setFeatured(jsonObjectOffer.optInt("featured") != 0);
            productOffers.setNote(jsonObjectOffer.optString("note"));
            productOffers.setHas_cod_option(jsonObjectOffer.optInt("has_cod_option") != 0);
            productOffers.setHandling_time(jsonObjectOffer.optString("handling_time"));
            productOffers.setFulfilled_by_souq(jsonObjectOffer.optInt("fulfilled_by_souq") != 0);
            productOffers.setIs_recommended(jsonObjectOffer.optInt("is_recommended") != 0);
            productOffers.setHas_warranty(jsonObjectOffer.optInt("has_warranty") != 0);
            productOffers.setDefault_warranty_id(jsonObjectOffer.optInt("default_warranty_id"));
            // This becomes null when "warranty_details" is missing, is not an array, or is empty.
            productOffers.setWarrantyDetails(getProductOfferWarranties(jsonObjectOffer.optJSONArray("warranty_details")));
            productOffers.setHas_international_shipping(jsonObjectOffer.optInt("has_international_shipping") != 0);
            productOffers.setLink(jsonObjectOffer.optString("link"));
            productOffers.setLinks(getLinkMethods(jsonObjectOffer.optJSONObject("links")));
            // Unlike the integer flags around it, this value is read as a JSON boolean or
            // "true"/"false" text, so an integer 1 here gives false.
            productOffers.setSouqGoldItem(jsonObjectOffer.optBoolean("souq_gold_item"));
            productOffers.setEan(jsonObjectOffer.optString("ean"));
            offerArrayList.add(productOffers);
        }
        return offerArrayList;
    }

    /**
     * Get the ProductOfferSeller Object after analyzing the JSON
     *
     * @param jsonObject raw json for the JSONobject
     * @return null if the jsonObject is not valid.
     */
    private ProductOfferSeller getOfferSeller(JSONObject jsonObject) throws Exception {
        /* If the object is not valid then return null here */
        if (jsonObject == null) {
            return null;
        }
        // Each seller field falls back to "" when its key is missing.
        ProductOfferSeller productOfferSeller = new ProductOfferSeller();
        productOfferSeller.setId(jsonObject.optString("id"));
        productOfferSeller.setName(jsonObject.optString("name"));
        productOfferSeller.setRating_percentage(jsonObject.optString("rating_percentage"));
        productOfferSeller.setRatings_count(jsonObject.optString("ratings_count"));
        return productOfferSeller;
    }

    /**
     * Get the ProductOfferWarranty ArrayList After analyzing the node `warranty_details`
     * inside `offers` which might hold the warranty details.
     *
     * @param jsonArray raw `warranty_details` key inside an offer.
     * @return null If the json array is not valid.
     */
    private ArrayList<ProductOfferWarranty> getProductOfferWarranties(JSONArray jsonArray) throws Exception {
        /* If the JSONArray is not valid then return null here */
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }
        ArrayList<ProductOfferWarranty> productOfferWarranties = new ArrayList<ProductOfferWarranty>();
        JSONObject jsonObject = null;
        for (int i = 0; i < jsonArray.length(); i++) {
            jsonObject = jsonArray.optJSONObject(i);
            ProductOfferWarranty productOfferWarranty;
            if (jsonObject == null) {
                continue;
            }
            productOfferWarranty = new ProductOfferWarranty();
            productOfferWarranty.setIdWarranty(jsonObject.optString("id_warranty"));
            String feeStr = jsonObject.optString("fee");
            // The fee stays 0 unless isValidStringValue accepts the text. Accepted text goes
            // through Double.parseDouble, so "25.5" gives 25.5, and text it cannot parse throws
            // NumberFormatException.
            double fee = 0;
            if (isValidStringValue(feeStr)) {
                fee = Double.parseDouble(feeStr);
            }
            productOfferWarranty.setFee(fee);
            productOfferWarranty.setDescription(jsonObject.optString("description"));
            productOfferWarranty.setLabel(jsonObject.optString("label"));
            productOfferWarranty.setUrl(jsonObject.optString("url"));
            productOfferWarranty.setSellingPoints(getProductOfferWarrantySellingPoints(jsonObject.optJSONArray("selling_points")));
            productOfferWarranty.setFeeFormatted(jsonObject.optString("fee_formatted"));
            // Read as a boolean here, whereas variations read "is_default" as an integer.
            productOfferWarranty.setIs_default(jsonObject.optBoolean("is_default"));
            productOfferWarranties.add(productOfferWarranty);
        }
        return productOfferWarranties;
    }

    /**
     * Method to create ArrayList of String POJO in ProductOfferWarranty Object
     *
     * @param modelArray raw json holding the array inside Warranties.
     * @return null if the object is not valid
     */
    private ArrayList<String> getProductOfferWarrantySellingPoints(JSONArray modelArray) throws Exception {
        if (modelArray == null || modelArray.length() <= 0) {
            return null;
        }
        ArrayList<String> sellingPoints = new ArrayList<String>();
        String pointString;
        for (int index = 0; index < modelArray.length(); index++) {
            // Each element is cast to String, so selling points must be JSON strings; any other
            // type throws a ClassCastException.
            pointString = (String) modelArray.get(index);
            if (pointString == null) {
                continue;
            }
            sellingPoints.add(pointString);
        }
        return sellingPoints;
    }

    /**
     * get EAN json objects
     *
     * @param jsonArray
     * @return
     * @throws Exception
     */
    public ArrayList<String> getEanList(JSONArray jsonArray) throws Exception {
        ArrayList<String> eanList = new ArrayList<String>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // EANs must arrive as JSON strings, since a numeric EAN makes the cast throw. A
            // product without an "ean" key is read without EANs.
            eanList.add((String) jsonArray.opt(i));
        }
        return eanList;
    }

    /**
     * Method used to analyze the links in details.
     *
     * @param jsonObject
     * @return Links Object.
     * @throws Exception
     */
    private Links getLinkMethods(JSONObject jsonObject) throws Exception {
        // Returns null when the links value is absent or not an object. Otherwise both relative
        // links are set, each "" when its key is missing.
        Links linkObj = null;
        if (jsonObject != null) {
            linkObj = new Links();
            linkObj.setArabic_relative_link(jsonObject.optString("arabic_relative_link"));
            linkObj.setEnglish_relative_link(jsonObject.optString("english_relative_link"));
        }
        return linkObj;
    }

    /**
     * This method is used to handle the FreeShipping Object Creation
     * given the jsonObject holding raw FreeShippingResposne.
     *
     * @param jsonObject  jsonObject holding all the data.
     * @param productItem  Product Object to attach the FreeShipping.
     */
    private void handleAllOfferFreeShipping(JSONObject jsonObject, Product productItem) {
        FreeShipping freeShipping;
        JSONObject freeShippingJSONObject;
        // Only the object form is used. Any other value under "all_offers_free_shipping" leaves
        // the product untouched.
        if (jsonObject.has("all_offers_free_shipping")) {
            freeShippingJSONObject = jsonObject.optJSONObject("all_offers_free_shipping");
            if (freeShippingJSONObject != null) {
                freeShipping = returnFreeShipping(freeShippingJSONObject);
                productItem.setAllOfferFreeShipping(freeShipping);
            }
        }
    }

    /**
     * This method is used to handle the FreeShipping Object Creation
     * given the jsonObject holding raw FreeShippingResposne.
     *
     * @param jsonObject  jsonObject holding all the data.
     * @param productOffer  ProductOffers Object to attach the FreeShipping.
     */
    private void handleFreeShipping(JSONObject jsonObject, ProductOffer productOffer) {
        JSONObject freeShippingJSONObject;
        FreeShipping freeShipping;
        // "free_shipping" may be an object with display details or a numeric flag. An object sets
        // both the flag and the details. optInt gives 0 for an object, so the numeric check fires
        // only for a number or numeric text; for example, 1 sets the flag without details. A value
        // of 0 leaves the flag as the offer already had it.
        int isFreeShipping = 0;
        if (jsonObject.has("free_shipping")) {
            freeShippingJSONObject = jsonObject.optJSONObject("free_shipping");
            isFreeShipping = jsonObject.optInt("free_shipping");
            if (freeShippingJSONObject != null) {
                productOffer.setFree_shipping(true);
                freeShipping = returnFreeShipping(freeShippingJSONObject);
                productOffer.setFreeShipping(freeShipping);
            }
            if (isFreeShipping != 0) {
                productOffer.setFree_shipping(true);
            }
        }
    }

    /**
     * This method is used to handle the FreeShipping Object Creation
     * given the jsonObject holding raw FreeShippingResposne.
     *
     * @param jsonObject  jsonObject holding all the data.
     * @param productItem  Product Object to attach the FreeShipping.
     */
    private void handleFreeShipping(JSONObject jsonObject, Product productItem) {
        FreeShipping freeShipping;
        JSONObject freeShippingJSONObject;
        int isFreeShipping = 0;
        if (jsonObject.has("free_shipping")) {
            // Unlike the offer overload, only the object form counts here. An array returns early,
            // and a number or text falls through, so the product's flag and details stay unset in
            // both cases.
            Object object = jsonObject.opt("free_shipping");
            if (object instanceof JSONArray) {
                return;
            }
            if (object instanceof JSONObject) {
                freeShippingJSONObject = jsonObject.optJSONObject("free_shipping");
                isFreeShipping = jsonObject.optInt("free_shipping");
                if (freeShippingJSONObject != null) {
                    productItem.setFreeShipping(true);
                    freeShipping = returnFreeShipping(freeShippingJSONObject);
                    productItem.setFreeShipping(freeShipping);
                }
                if (isFreeShipping != 0) {
                    productItem.setFreeShipping(true);
                }
            }
        }
    }

    /**
     * This method is used to handle the Waffar Object Creation
     *
     * @param jsonObject  jsonObject holding all the data.
     * @param product  Product Object to attach the Waffar.
     */
    private void handleWaffarNode(JSONObject jsonObject, Product product) {
        if (jsonObject.has("waffar")) {
            // parseWaffarNode receives the whole item object, not just the "waffar" value; the
            // presence check only decides whether it runs.
            ApiManagerUtils apiManagerUtils = ApiManagerUtils.getInstance();
            product.setWaffar(apiManagerUtils.parseWaffarNode(jsonObject));
        }
    }

    /**
     * Builds a FreeShipping instance from the raw free shipping JSON,
     * copying `text`, `html` and `tnc_link` when present.
     *
     * @param freeShippingJSONObject raw JSONObject for freeShipping.
     * @return FreeShipping instance
     */
    private FreeShipping returnFreeShipping(JSONObject freeShippingJSONObject) {
        // Never returns null. Both callers have already made sure the JSON object is non-null, and
        // keys that are not present leave the fields of the new FreeShipping as constructed.
        FreeShipping freeShipping = new FreeShipping();
        if (freeShippingJSONObject.has("text")) {
            freeShipping.setText(freeShippingJSONObject.optString("text"));
        }
        if (freeShippingJSONObject.has("html")) {
            freeShipping.setHtml(freeShippingJSONObject.optString("html"));
        }
        if (freeShippingJSONObject.has("tnc_link")) {
            freeShipping.setTncLink(freeShippingJSONObject.optString("tnc_link"));
        }
        return freeShipping;
    }

}
