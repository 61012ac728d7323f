/*
 * Turns a brand-recommendation API reply into a new response object that holds a list of brands,
 * each with its recommended products, and a list of filter values. The reply arrives as a map with
 * a "meta" object and a "data" value. getResponseModel is the entry point. It copies the meta
 * fields through setMeta, sends data.brands through getBrandsData and then getProductsData, and
 * reads facets.general_facets.values through getFilterData. Each product then fans out into
 * helpers for offers, warranties, sellers, links, variations, attributes, videos, images and
 * shipping nodes, and each helper builds fresh model objects from optional JSON keys. Any
 * exception raised along the way reaches the caller wrapped in an ApiParsingException.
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

public class BrandRecommendationResponseObject extends BaseResponseObject {
    /**
     * Filled from data.brands. It stays null when that key is missing or does not hold an array.
     */
    public ArrayList<Brands> brandsArrayList;
    /**
     * Filled from facets.general_facets.values. It stays null when any level of that path is
     * missing or has the wrong type.
     */
    public ArrayList<FilterValues> filterValuesArrayList;

    /**
     * Copies value, label and name from each element and leaves a field unset when its key is
     * absent. An element that is not a JSON object makes optJSONObject return null, and the has
     * call then throws a NullPointerException, which getResponseModel wraps.
     */
    public ArrayList<Values> getAttributes(JSONArray jsonArrayAttributeValues) throws Exception {
        ArrayList<Values> attributes_Values = new ArrayList();
        for (int i = 0; i < jsonArrayAttributeValues.length(); i++) {
            Values valuesObj = new Values();
            if (jsonArrayAttributeValues.optJSONObject(i).has("value")) {
                valuesObj.setValue(jsonArrayAttributeValues.optJSONObject(i).optString("value"));
            }
            if (jsonArrayAttributeValues.optJSONObject(i).has("label")) {
                valuesObj.setLabel(jsonArrayAttributeValues.optJSONObject(i).optString("label"));
            }
            if (jsonArrayAttributeValues.optJSONObject(i).has("name")) {
                valuesObj.setName(jsonArrayAttributeValues.optJSONObject(i).optString("name"));
            }
            attributes_Values.add(valuesObj);
        }

        return attributes_Values;
    }

    /**
     * Unlike getAttributes, this sets all three fields unconditionally, so a missing key becomes
     * the empty string from optString instead of leaving the field untouched. The array must be
     * non-null: getAttributesGroup passes optJSONArray("attributes"), which is null when that key
     * is missing, and length() then throws.
     */
    private ArrayList<Values> getAttrMethod(JSONArray jsonArrayAttributeValues) throws Exception {
        ArrayList<Values> attributes = new ArrayList<>();
        for (int i = 0; i < jsonArrayAttributeValues.length(); i++) {
            Values values = new Values();
            values.setName(jsonArrayAttributeValues.optJSONObject(i).optString("name"));
            values.setLabel(jsonArrayAttributeValues.optJSONObject(i).optString("label"));
            values.setValue(jsonArrayAttributeValues.optJSONObject(i).optString("value"));
            attributes.add(values);
        }
        return attributes;
    }

    /**
     * Each group becomes a Values with its own name and label and a nested attribute list from
     * getAttrMethod, so groups form a two-level tree of Values.
     */
    private ArrayList<Values> getAttributesGroup(JSONArray jsonArrayAttributeGroup) throws Exception {
        ArrayList<Values> attributeGroups = new ArrayList<>();
        for (int i = 0; i < jsonArrayAttributeGroup.length(); i++) {
            Values values = new Values();
            values.setName(jsonArrayAttributeGroup.optJSONObject(i).optString("name"));
            values.setLabel(jsonArrayAttributeGroup.optJSONObject(i).optString("label"));
            values.setAttributes(getAttrMethod(jsonArrayAttributeGroup.optJSONObject(i).optJSONArray("attributes")));
            attributeGroups.add(values);
        }
        return attributeGroups;
    }

    /**
     * Produces one Brands per element, in input order. An entry with no "brand" key is still
     * added. A brand whose "products" is missing or not an array keeps a null product list rather
     * than an empty one.
     */
    private ArrayList<Brands> getBrandsData(JSONArray jsonArrayBrandObject) throws Exception {
        ArrayList<Brands> brands = new ArrayList<>();
        Brands brandData = null;
        for (int i = 0; i < jsonArrayBrandObject.length(); i++) {
            brandData = new Brands();
            JSONObject jsonObjectResponse = jsonArrayBrandObject.optJSONObject(i);

            if (jsonObjectResponse.has("brand")) {
                brandData.setBrand(jsonObjectResponse.optString("brand"));
            }

            if (jsonObjectResponse.has("products") && jsonObjectResponse.optJSONArray("products") != null) {
                brandData.setBrandRecommendArrayList(getProductsData(jsonObjectResponse.optJSONArray("products")));
            }

            brands.add(brandData);

        }
        return brands;
    }

    /**
     * Each element is cast to String, so a numeric EAN in the array raises a ClassCastException.
     * getProductsData calls this after only a has("ean") check, so an "ean" holding a non-array
     * gives a null argument here, and length() throws.
     */
    public ArrayList<String> getEanList(JSONArray ean) throws Exception {
        ArrayList<String> eanList = new ArrayList<String>();
        for (int i = 0; i < ean.length(); i++) {
            eanList.add((String) ean.opt(i));
        }

        return eanList;
    }

    /**
     * Builds one Video per element and copies thumbnail, provider and source only when present.
     * The caller checks only has("video"), so a non-array value reaches this method as null and
     * fails on length().
     */
    private ArrayList<com.belvovex.apimanager.response.listsubresponse.Video> getVideo(JSONArray jsonArrayVideo) throws Exception {
        ArrayList<com.belvovex.apimanager.response.listsubresponse.Video> videoArrayList = new ArrayList<com.belvovex.apimanager.response.listsubresponse.Video>();
        com.belvovex.apimanager.response.listsubresponse.Video video;
        for (int i = 0; i < jsonArrayVideo.length(); i++) {
            video = new com.belvovex.apimanager.response.listsubresponse.Video();

            if (jsonArrayVideo.optJSONObject(i).has("thumbnail")) {
                video.setThumbnail(jsonArrayVideo.optJSONObject(i).optString("thumbnail"));
            }
            if (jsonArrayVideo.optJSONObject(i).has("provider")) {
                video.setProvider(jsonArrayVideo.optJSONObject(i).optString("provider"));
            }
            if (jsonArrayVideo.optJSONObject(i).has("source")) {
                video.setSource(jsonArrayVideo.optJSONObject(i).optString("source"));
            }
            videoArrayList.add(video);
        }
        return videoArrayList;
    }

    /**
     * Only the element at index 0 is flagged as a header, so three filters get the flags true,
     * false, false. "value" is read with optInt, so a non-numeric value becomes 0, while
     * identifier and label stay text.
     */
    private ArrayList<FilterValues> getFilterData(JSONArray jsonArrayFilter) {

        ArrayList<FilterValues> filters = new ArrayList<FilterValues>();
        FilterValues filter = null;
        for (int i = 0; i < jsonArrayFilter.length(); i++) {

            filter = new FilterValues();
            if (i == 0) {
                filter.setHeader(true);
            } else {
                filter.setHeader(false);
            }
            JSONObject jsonObjectResponse = jsonArrayFilter.optJSONObject(i);

            if (jsonObjectResponse.has("value")) {
                filter.setValue(jsonObjectResponse.optInt("value"));
            }

            if (jsonObjectResponse.has("label")) {
                filter.setLabel(jsonObjectResponse.optString("label"));
            }

            if (jsonObjectResponse.has("count")) {
                filter.setCount(jsonObjectResponse.optInt("count"));
            }
            if (jsonObjectResponse.has("identifier")) {
                filter.setIdentifier(jsonObjectResponse.optString("identifier"));
            }
            filters.add(filter);
        }
        return filters;


    }

    /**
     * Null in gives null out, so callers can pass optJSONObject results directly. Missing link
     * keys become empty strings.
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

    /**
     * Null in gives null out. All four fields are read as strings, including the rating percentage
     * and the count.
     */
    private ProductOfferSeller getOfferSeller(JSONObject jsonObject) throws Exception {
        ProductOfferSeller productOfferSeller = null;
        if (jsonObject != null) {
            productOfferSeller = new ProductOfferSeller();
            productOfferSeller.setId(jsonObject.optString("id"));
            productOfferSeller.setName(jsonObject.optString("name"));
            productOfferSeller.setRating_percentage(jsonObject.optString("rating_percentage"));
            productOfferSeller.setRatings_count(jsonObject.optString("ratings_count"));
        }
        return productOfferSeller;
    }

    /**
     * Returns null, not an empty list, for a null or empty array, so callers must allow a null
     * selling-point list. Elements are read with get and cast to String, so a non-string element
     * throws a ClassCastException.
     */
    private ArrayList<String> getProductOfferWarrantySellingPoints(JSONArray jsonArray) throws Exception {
        ArrayList<String> sellingPoints = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            sellingPoints = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                String sellingPoint = (String) jsonArray.get(i);
                if (sellingPoint != null) {
                    sellingPoints.add(sellingPoint);
                }
            }
        }
        return sellingPoints;
    }

    /**
     * Returns null for a null or empty array and silently skips elements that are not objects. So
     * two objects and one number give a list of two.
     */
    private ArrayList<ProductOfferWarranty> getProductOfferWarranties(JSONArray jsonArray) throws Exception {
        ArrayList<ProductOfferWarranty> productOfferWarranties = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            productOfferWarranties = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    ProductOfferWarranty productOfferWarranty = new ProductOfferWarranty();
                    productOfferWarranty.setIdWarranty(jsonObject.optString("id_warranty"));
                    String fee = jsonObject.optString("fee");
                    // The fee is parsed only when isValidStringValue accepts the raw text;
                    // otherwise it is 0. For example, "15.5" gives 15.5. Text that passes the
                    // check but is not numeric makes parseDouble throw a NumberFormatException.
                    productOfferWarranty.setFee(isValidStringValue(fee) ? Double.parseDouble(fee) : 0);
                    productOfferWarranty.setDescription(jsonObject.optString("description"));
                    productOfferWarranty.setLabel(jsonObject.optString("label"));
                    productOfferWarranty.setUrl(jsonObject.optString("url"));
                    productOfferWarranty.setSellingPoints(getProductOfferWarrantySellingPoints(jsonObject.optJSONArray("selling_points")));
                    productOfferWarranty.setFeeFormatted(jsonObject.optString("fee_formatted"));
                    productOfferWarranty.setIs_default(jsonObject.optBoolean("is_default"));
                    productOfferWarranties.add(productOfferWarranty);

                }
            }
        }
        return productOfferWarranties;
    }

    /**
     * Returns null for a null or empty array and skips elements that are not objects. Every field
     * is read with an opt call, so missing keys give empty strings, 0, false or null sub-objects
     * instead of failing.
     */
    private ArrayList<ProductOffer> getProductOffers(JSONArray jsonArray) throws Exception {
        ArrayList<ProductOffer> productOffers = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            productOffers = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    ProductOffer productOffer = new ProductOffer();
                    productOffer.setId(jsonObject.optString("id"));
                    productOffer.setProduct_id(jsonObject.optString("product_id"));
                    productOffer.setDate_inserted(jsonObject.optString("date_inserted"));
                    // optDouble yields NaN when "price" is missing or not numeric, so consumers
                    // may see NaN rather than 0.
                    productOffer.setPrice(jsonObject.optDouble("price"));
                    productOffer.setPrice_formatted(jsonObject.optString("price_formatted"));
                    productOffer.setCurrency(jsonObject.optString("currency"));
                    productOffer.setCondition(jsonObject.optString("condition"));
                    productOffer.setCondition_label(jsonObject.optString("condition_label"));
                    productOffer.setAvailable_quantity(jsonObject.optInt("available_quantity"));
                    // Integer flags become booleans by comparison with zero. So 1 or 2 is true,
                    // and 0 or a missing key is false. The same rule applies to the flag lines
                    // below.
                    productOffer.setIn_stock(jsonObject.optInt("in_stock") != 0);
                    productOffer.setStatus(jsonObject.optString("status"));
                    // Large images and thumbnails both come from the same "product_images" object.
                    // A missing object gives the offer empty image lists.
                    productOffer.setLargeImages(getImageList(false, jsonObject.optJSONObject("product_images")));
                    productOffer.setThumbNails(getImageList(true, jsonObject.optJSONObject("product_images")));
                    productOffer.setSeller(getOfferSeller(jsonObject.optJSONObject("seller")));
                    productOffer.setLocation(jsonObject.optString("location"));
                    // Resolves to the ProductOffer overload, which honours both an object and a
                    // non-zero integer under "free_shipping".
                    handleFreeShipping(jsonObject, productOffer);
                    productOffer.setFeatured(jsonObject.optInt("featured") != 0);
                    productOffer.setNote(jsonObject.optString("note"));
                    productOffer.setHas_cod_option(jsonObject.optInt("has_cod_option") != 0);
                    productOffer.setHandling_time(jsonObject.optString("handling_time"));
                    productOffer.setFulfilled_by_souq(jsonObject.optInt("fulfilled_by_souq") != 0);
                    productOffer.setIs_recommended(jsonObject.optInt("is_recommended") != 0);
                    productOffer.setHas_warranty(jsonObject.optInt("has_warranty") != 0);
                    // optInt gives 0 when "default_warranty_id" is absent.
                    productOffer.setDefault_warranty_id(jsonObject.optInt("default_warranty_id"));
                    // Null when "warranty_details" is missing or empty, through
                    // getProductOfferWarranties.
                    productOffer.setWarrantyDetails(getProductOfferWarranties(jsonObject.optJSONArray("warranty_details")));
                    productOffer.setHas_international_shipping(jsonObject.optInt("has_international_shipping") != 0);
                    productOffer.setLink(jsonObject.optString("link"));
                    productOffer.setLinks(getLinkMethods(jsonObject.optJSONObject("links")));
                    productOffer.setSouqGoldItem(jsonObject.optBoolean("souq_gold_item"));
                    productOffer.setEan(jsonObject.optString("ean"));
                    productOffers.add(productOffer);
                }
            }
        }
        return productOffers;
    }

    /**
     * Produces one Product per element, in input order. Most fields are copied only when their key
     * exists, so absent keys keep whatever Product starts with. A non-object element gives a null
     * jsonObjectResponse, and the first has call throws.
     */
    private ArrayList<Product> getProductsData(JSONArray jsonArrayResponseInfo) throws Exception {
        ArrayList<Product> products = new ArrayList<>();
        Product product = null;

        for (int i = 0; i < jsonArrayResponseInfo.length(); i++) {
            JSONObject jsonObjectResponse = jsonArrayResponseInfo.optJSONObject(i);
            product = new Product();
            if (jsonObjectResponse.has("id")) {
                product.setIdItem(jsonObjectResponse.optString("id"));
            }
            if (jsonObjectResponse.has("is_fashion")) {
                product.setIsFashionItem(jsonObjectResponse.optInt("is_fashion"));
            }
            if (jsonObjectResponse.has("brand_en")) {
                product.setBrand_en(jsonObjectResponse.optString("brand_en"));
            }
            if (jsonObjectResponse.has("product_type_id")) {
                product.setProduct_type_id(jsonObjectResponse.optString("product_type_id"));
            }
            if (jsonObjectResponse.has("product_type_label_plural")) {
                product.setCategoryName(jsonObjectResponse.optString("product_type_label_plural"));
            }
            if (jsonObjectResponse.has("link")) {
                product.setLink(jsonObjectResponse.optString("link"));

            }
            if (jsonObjectResponse.has("links")) {
                product.setLinks(getLinkMethods(jsonObjectResponse.optJSONObject("links")));
            }
            if (jsonObjectResponse.has("label")) {
                product.setLabel(jsonObjectResponse.optString("label"));
            }

            if (jsonObjectResponse.has("snippet_of_description")) {
                product.setSnippet_of_description(jsonObjectResponse.optString("snippet_of_description"));
            }

            // The snippet map is always set, and it is empty when "snippets" is absent. Entries
            // are keyed by name, so a later snippet with the same name replaces an earlier one.
            HashMap<String, Values> snippets = new HashMap<String, Values>();
            if (jsonObjectResponse.has("snippets")) {
                JSONArray jsonSnippets = jsonObjectResponse.getJSONArray("snippets");
                for (int j = 0; j < jsonSnippets.length(); j++) {
                    Values values = new Values();
                    // getJSONObject and getString throw a JSONException when a snippet lacks name,
                    // label or value. That aborts the whole parse instead of skipping the snippet.
                    String name = jsonSnippets.getJSONObject(j).getString("name");
                    String label = jsonSnippets.getJSONObject(j).getString("label");
                    String value = jsonSnippets.getJSONObject(j).getString("value");
                    values.setName(name);
                    values.setLabel(label);
                    values.setValue(value);
                    snippets.put(name, values);
                }

            }
            product.setSnippetsHashMap(snippets);


            // Only the "XL" entry of "images" is used, so the large-image list holds exactly one
            // element. If "XL" is missing, that element is an empty string. When "images" is not
            // an object, the list is never set on the product.
            ArrayList<String> sample_images = new ArrayList<String>();
            if (jsonObjectResponse.has("images") && jsonObjectResponse.optJSONObject("images") != null) {
                sample_images.add(jsonObjectResponse.optJSONObject("images").optString("XL"));
                product.setLargeImages(sample_images);
            }
            if (jsonObjectResponse.has("msrp")) {
                product.setMsrp(jsonObjectResponse.optDouble("msrp"));
            }
            if (jsonObjectResponse.has("msrp_formatted")) {
                product.setMsrp_formatted(jsonObjectResponse.optString("msrp_formatted"));
            }
            if (jsonObjectResponse.has("offer_id")) {
                product.setOffer_id(jsonObjectResponse.optString("offer_id"));
            }
            if (jsonObjectResponse.has("offer_price")) {
                product.setOffer_price(jsonObjectResponse.optDouble("offer_price"));
            }
            if (jsonObjectResponse.has("offer_price_formatted")) {
                product.setOffer_price_formatted(jsonObjectResponse.optString("offer_price_formatted"));
            }
            if (jsonObjectResponse.has("ean")) {
                // getEanList receives null and throws when "ean" is present but not an array.
                product.setEan(getEanList(jsonObjectResponse.optJSONArray("ean")));
            }
            if (jsonObjectResponse.has("rating")) {
                product.setRating(jsonObjectResponse.optString("rating"));
            }
            if (jsonObjectResponse.has("ratings_count")) {
                product.setRatings_count(jsonObjectResponse.optString("ratings_count"));
            }
            if (jsonObjectResponse.has("variations") && jsonObjectResponse.optJSONArray("variations") != null) {
                product.setVariations(getVariations(jsonObjectResponse.optJSONArray("variations")));
            }
            if (jsonObjectResponse.has("video")) {
                product.setVideoArrayList(getVideo(jsonObjectResponse.optJSONArray("video")));
            }
            if (jsonObjectResponse.has("attributes_groups") && jsonObjectResponse.optJSONArray("attributes_groups") != null) {
                product.setAttributes_groups(getAttributesGroup(jsonObjectResponse.optJSONArray("attributes_groups")));
            }
            if (jsonObjectResponse.has("attributes") && jsonObjectResponse.optJSONArray("attributes") != null) {
                product.setAttributes(getAttributes(jsonObjectResponse.optJSONArray("attributes")));
            }
            if (jsonObjectResponse.has("offers") && jsonObjectResponse.optJSONArray("offers") != null) {
                product.setOffers(getProductOffers(jsonObjectResponse.optJSONArray("offers")));
            }

            // Empty text or the literal "null" in any letter case is turned into a real null. So
            // "" or "NULL" become null, while "10" is kept as is.
            if (jsonObjectResponse.has("price_ship")) {
                String ship = jsonObjectResponse.optString("price_ship");
                if (TextUtils.isEmpty(ship) || "null".equalsIgnoreCase(ship)) ship = null;
                product.setPriceShip(ship);
            }

            if (jsonObjectResponse.has("price_ship_formatted")) {
                String shipping = jsonObjectResponse.optString("price_ship_formatted");
                if (TextUtils.isEmpty(shipping) || "null".equalsIgnoreCase(shipping)) shipping = null;
                product.setPriceShipFormatted(shipping);
            }
            if (jsonObjectResponse.has("ships_from")) {
                product.setShipsFrom(jsonObjectResponse.optString("ships_from"));
            }

            // "bundle" may be an array, of which only the first element is used, or a single
            // object. Any other type, and an empty array, leave the bundle unset.
            if (jsonObjectResponse.has("bundle")) {
                Object obj = jsonObjectResponse.opt("bundle");
                if (obj instanceof JSONArray) {
                    JSONArray jsonArrayLatest = (JSONArray) obj;
                    if (jsonArrayLatest != null && jsonArrayLatest.length() > 0) {
                        product.setProductBundle(ApiManagerUtils.getBundle(jsonArrayLatest.optJSONObject(0)));
                    }
                } else if (obj instanceof JSONObject) {
                    product.setProductBundle(ApiManagerUtils.getBundle((JSONObject) obj));
                }
            }

            // These three handlers read separate keys and do not depend on each other's results.
            // This call resolves to the Product overload of handleFreeShipping.
            handleFreeShipping(jsonObjectResponse, product);
            handleWaffarNode(jsonObjectResponse, product);
            handleAllOfferFreeShipping(jsonObjectResponse, product);

            products.add(product);
        }
        return products;
    }

    /**
     * Keeps non-empty entries in their original order. optString turns non-string elements into
     * their text form. The array must be non-null, because getVariations checks only has("order").
     */
    private ArrayList<String> getVariationsOrder(JSONArray jsonArrayNew) throws Exception {
        ArrayList<String> orders = new ArrayList<String>();

        for (int i = 0; i < jsonArrayNew.length(); i++) {
            String order = jsonArrayNew.optString(i);
            if (!TextUtils.isEmpty(order)) {
                orders.add(order);
            }
        }
        return orders;
    }

    /**
     * Produces one Values per variation. code and thumb are normalised: surrounding spaces are
     * trimmed, and a blank value or the literal "null" becomes a real null. "products" and "order"
     * are parsed into nested lists.
     */
    public ArrayList<Values> getVariations(JSONArray jsonArrayPageStats) throws Exception {
        ArrayList<Values> values = new ArrayList<Values>();
        Values value = null;

        for (int i = 0; i < jsonArrayPageStats.length(); i++) {
            value = new Values();
            JSONObject jsonObjectResponse = jsonArrayPageStats.optJSONObject(i);
            if (jsonObjectResponse.has("label")) {
                value.setLabel(jsonObjectResponse.optString("label"));
            }
            if (jsonObjectResponse.has("name")) {
                value.setName(jsonObjectResponse.optString("name"));
            }
            if (jsonObjectResponse.has("value")) {
                value.setValue(jsonObjectResponse.optString("value"));
            }
            if (jsonObjectResponse.has("code")) {
                String code = jsonObjectResponse.optString("code");
                // For example, " red " becomes "red", while " NULL " and "   " become null.
                if (code == null || "null".equalsIgnoreCase(code.trim()) || "".equals(code.trim())) code = null;
                else code = code.trim();
                value.setCode(code);
            }
            if (jsonObjectResponse.has("is_default")) {
                // Non-zero means default, so 1 is true and 0 is false.
                value.setIsDefault(jsonObjectResponse.optInt("is_default") != 0);
            }
            if (jsonObjectResponse.has("thumb")) {
                String thumb = jsonObjectResponse.optString("thumb");
                if (thumb == null || "null".equalsIgnoreCase(thumb.trim()) || "".equals(thumb.trim())) thumb = null;
                else thumb = thumb.trim();
                value.setThumb(thumb);
            }
            if (jsonObjectResponse.has("products")) {
                // Passes optJSONArray after only a has check, so a non-array "products" reaches
                // getVariationsProduct as null and fails on length().
                value.setProducts(getVariationsProduct(jsonObjectResponse.optJSONArray("products")));
            }
            if (jsonObjectResponse.has("order")) {
                value.setOrder(getVariationsOrder(jsonObjectResponse.optJSONArray("order")));
            }
            values.add(value);
        }
        return values;
    }

    /**
     * Copies the raw product id, link, offer id and attribute value when present.
     * variant_attribute_code and variant_attribute_thumb get the same trim-and-null normalisation
     * as code and thumb in getVariations.
     */
    public ArrayList<VariationProducts> getVariationsProduct(JSONArray jsonJSONArrayProducts) throws Exception {
        ArrayList<VariationProducts> variationProductses = new ArrayList<>();
        VariationProducts variationProducts;

        for (int i = 0; i < jsonJSONArrayProducts.length(); i++) {
            variationProducts = new VariationProducts();
            JSONObject jsonObjectResponse = jsonJSONArrayProducts.optJSONObject(i);
            if (jsonObjectResponse.has("variant_attribute_value")) {
                variationProducts.setVariant_attribute_value(jsonObjectResponse.optString("variant_attribute_value"));
            }
            if (jsonObjectResponse.has("product_id")) {
                variationProducts.setProduct_id(jsonObjectResponse.optString("product_id"));
            }
            if (jsonObjectResponse.has("product_link")) {
                variationProducts.setProduct_link(jsonObjectResponse.optString("product_link"));
            }
            if (jsonObjectResponse.has("offer_id")) {
                variationProducts.setOffer_id(jsonObjectResponse.optString("offer_id"));
            }
            if (jsonObjectResponse.has("variant_attribute_code")) {
                String variantAttributeCode = jsonObjectResponse.optString("variant_attribute_code");
                // For example, "  XL " becomes "XL", and "null" or an all-space value becomes
                // null.
                if (variantAttributeCode == null || "null".equalsIgnoreCase(variantAttributeCode.trim()) || "".equals(variantAttributeCode.trim()))
                    variantAttributeCode = null;
                else variantAttributeCode = variantAttributeCode.trim();
                variationProducts.setVariantAttributeCode(variantAttributeCode);
            }
            if (jsonObjectResponse.has("variant_attribute_thumb")) {
                String variantAttributeThumb = jsonObjectResponse.optString("variant_attribute_thumb");
                if (variantAttributeThumb == null || "null".equalsIgnoreCase(variantAttributeThumb.trim()) || "".equals(variantAttributeThumb.trim()))
                    variantAttributeThumb = null;
                else variantAttributeThumb = variantAttributeThumb.trim();
                variationProducts.setVariantAttributeThumb(variantAttributeThumb);
            }
            variationProductses.add(variationProducts);
        }
        return variationProductses;
    }

    public ArrayList<Brands> getBrandsArrayList() {
        return brandsArrayList;
    }

    public void setBrandsArrayList(ArrayList<Brands> brandsArrayList) {
        this.brandsArrayList = brandsArrayList;
    }

    public ArrayList<FilterValues> getFilterValuesArrayList() {
        return filterValuesArrayList;
    }

    public void setFilterValuesArrayList(ArrayList<FilterValues> filterValuesArrayList) {
        this.filterValuesArrayList = filterValuesArrayList;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> map, BaseResponseObject response) throws SQException {
        BrandRecommendationResponseObject brandRecommendationResponseObject = new BrandRecommendationResponseObject();
        try {
            // The cast sits inside the try, so a "meta" that is not a JSONObject raises a
            // ClassCastException, which is reported as an ApiParsingException.
            JSONObject jsonObjectRoot = (JSONObject) map.get("meta");
            Object data = map.get("data");
            JSONObject jsonObjectData = null;

            if (data instanceof JSONObject) {
                jsonObjectData = (JSONObject) data;
            }
            if (jsonObjectRoot != null) {
                setMeta(brandRecommendationResponseObject, jsonObjectRoot);
            }
            if (jsonObjectData != null) {

                if (jsonObjectData.has("brands") && jsonObjectData.optJSONArray("brands") != null) {
                    brandRecommendationResponseObject.setBrandsArrayList(getBrandsData(jsonObjectData.optJSONArray("brands")));
                }

                // Each level of facets -> general_facets -> values must exist with the expected
                // type. Otherwise the filter list stays null without an error.
                if (jsonObjectData.has("facets") && jsonObjectData.optJSONObject("facets") != null) {
                    JSONObject facets = jsonObjectData.optJSONObject("facets");
                    if (facets.has("general_facets") && facets.optJSONObject("general_facets") != null) {
                        JSONObject generalFacets = facets.optJSONObject("general_facets");
                        if (generalFacets.has("values") && generalFacets.optJSONArray("values") != null) {
                            brandRecommendationResponseObject.setFilterValuesArrayList(getFilterData(generalFacets.optJSONArray("values")));
                        }
                    }
                }

            }
        } catch (Exception e) {
            // Every exception from the helpers, including runtime ones such as
            // NullPointerException, ClassCastException and NumberFormatException, is rethrown as
            // an ApiParsingException that keeps the original as its cause.
            throw new ApiParsingException(e, "Parsing Error in" + BrandRecommendationResponseObject.class.getCanonicalName());
        }
        return brandRecommendationResponseObject;
    }

    /**
     * Adds All Offers free shipping to {@link Product}
     *
     * @param jsonRoot {@link JSONObject}
     * @param product  {@link Product}
     */
    private void handleAllOfferFreeShipping(JSONObject jsonRoot, Product product) {
        // Only an object value is used. Any other type under the key leaves the product unchanged.
        if (jsonRoot.has("all_offers_free_shipping")) {
            JSONObject jsonObjectFreeShipping = jsonRoot.optJSONObject("all_offers_free_shipping");
            if (jsonObjectFreeShipping != null) {
                product.setAllOfferFreeShipping(returnFreeShipping(jsonObjectFreeShipping));
            }
        }
    }

    /**
     * Adds free shipping to {@link ProductOffer}
     *
     * @param jsonRoot {@link JSONObject}
     * @param offer    {@link ProductOffer}
     */
    private void handleFreeShipping(JSONObject jsonRoot, ProductOffer offer) {
        // Two shapes set the flag: an object sets it and also attaches the parsed details, and a
        // non-zero integer sets only the flag. For example, 1 sets the flag, and 0 leaves it as it
        // was, because this method never sets it to false.
        if (jsonRoot.has("free_shipping")) {
            JSONObject jsonObjectFreeShipping = jsonRoot.optJSONObject("free_shipping");
            int isFreeShipping = jsonRoot.optInt("free_shipping");
            if (jsonObjectFreeShipping != null) {
                offer.setFree_shipping(true);
                offer.setFreeShipping(returnFreeShipping(jsonObjectFreeShipping));
            }
            if (isFreeShipping != 0) {
                offer.setFree_shipping(true);
            }
        }
    }

    /**
     * Adds Waffar Object to {@link Product}
     *
     * @param jsonRoot {@link JSONObject}
     * @param product  {@link Product}
     */
    private void handleWaffarNode(JSONObject jsonRoot, Product product) {
        if (jsonRoot.has("waffar")) {
            // The whole product JSON, not just the "waffar" value, is handed to parseWaffarNode.
            product.setWaffar(ApiManagerUtils.getInstance().parseWaffarNode(jsonRoot));
        }
    }

    /**
     * Unlike the ProductOffer overload, this acts only when "free_shipping" holds an object. An
     * array hits the empty statement after the first instanceof check, and a number matches
     * neither branch, so both are ignored. setFreeShipping is overloaded here, with one form
     * taking a boolean flag and one taking the parsed FreeShipping details.
     */
    private void handleFreeShipping(JSONObject jsonRoot, Product product) {
        if (jsonRoot.has("free_shipping")) {
            Object freeShippingObject = jsonRoot.opt("free_shipping");
            if (freeShippingObject instanceof JSONArray) ;
            else if (freeShippingObject instanceof JSONObject) {
                JSONObject jsonObjectFreeShipping = jsonRoot.optJSONObject("free_shipping");
                int isFreeShipping = jsonRoot.optInt("free_shipping");
                if (jsonObjectFreeShipping != null) {
                    product.setFreeShipping(true);
                    product.setFreeShipping(returnFreeShipping(jsonObjectFreeShipping));
                }
                if (isFreeShipping != 0) {
                    product.setFreeShipping(true);
                }
            }
        }
    }


    /**
     * Creates a {@link FreeShipping} Object from Json
     */
    private FreeShipping returnFreeShipping(JSONObject jsonObjectFreeShipping) {
        FreeShipping freeShipping = new FreeShipping();
        // Each of text, html and tnc_link is set only when its key is present, so absent ones keep
        // FreeShipping's initial values.
        if (jsonObjectFreeShipping.has("text")) {
            freeShipping.setText(jsonObjectFreeShipping.optString("text"));
        }
        if (jsonObjectFreeShipping.has("html")) {
            freeShipping.setHtml(jsonObjectFreeShipping.optString("html"));
        }
        if (jsonObjectFreeShipping.has("tnc_link")) {
            freeShipping.setTncLink(jsonObjectFreeShipping.optString("tnc_link"));
        }
        return freeShipping;
    }

    /**
     * A null product_images, or one without an array under the chosen density key, gives an empty
     * list. Each element goes through a String cast.
     */
    public ArrayList<String> getImageList(boolean isThumbnailImage, JSONObject product_images) throws Exception {
        ArrayList<String> large_Images = new ArrayList<>();
        String device_density = "";
        // Thumbnails always use the "S" key. Large images use the density string from
        // SqApiManager, and tablets take the getDeviceDensity(true) variant, so the chosen key
        // depends on the device at parse time.
        if (isThumbnailImage) {
            device_density = "S";
        } else if (SqApiManager.isTablet()) {
            device_density = SqApiManager.getSharedInstance().getDeviceDensity(true);
        } else {
            device_density = SqApiManager.getSharedInstance().getDeviceDensity();
        }
        if (product_images == null || product_images.optJSONArray(device_density) == null) {
            return large_Images;
        }
        for (int i = 0; i < product_images.optJSONArray(device_density).length(); i++) {
            // The String cast throws a ClassCastException for a non-string element, such as a
            // number.
            large_Images.add((String) product_images.optJSONArray(device_density).opt(i));
        }
        return large_Images;
    }

    /**
     * Copies status, message and the four paging fields (showing, total, page, pages) as strings,
     * each only when its key is present.
     */
    private void setMeta(BrandRecommendationResponseObject brandRecommendationResponseObject, JSONObject jsonObjectRoot) {
        if (jsonObjectRoot.has("status")) {
            brandRecommendationResponseObject.setStatus(jsonObjectRoot.optString("status"));
        }

        if (jsonObjectRoot.has("message")) {
            brandRecommendationResponseObject.setMessage(jsonObjectRoot.optString("message"));
        }

        if (jsonObjectRoot.has("showing")) {
            brandRecommendationResponseObject.setShowing(jsonObjectRoot.optString("showing"));
        }
        if (jsonObjectRoot.has("total")) {
            brandRecommendationResponseObject.setTotal(jsonObjectRoot.optString("total"));
        }
        if (jsonObjectRoot.has("page")) {
            brandRecommendationResponseObject.setPage(jsonObjectRoot.optString("page"));
        }
        if (jsonObjectRoot.has("pages")) {
            brandRecommendationResponseObject.setPages(jsonObjectRoot.optString("pages"));
        }
    }

}
