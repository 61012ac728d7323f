/*
 * Parses a curation offers response into a new CurationOffersResponseObject holding products,
 * facets, sort options and the meta paging fields. getResponseModel reads the "data" object; only
 * when its "products" array is non-empty does it also read sort values and facets, so an empty
 * product list yields empty facet and sort lists. Each product becomes a Product with prices,
 * images, ratings, selling points, variations, attributes, shipping, bundle and coupon data, built
 * by the private helpers here and by ApiManagerUtils. The sort and facet lists are created on the
 * instance the method is called on and then shared with the returned object. Any exception is
 * rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import android.text.TextUtils;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.Product.RatingItem;
import com.belvovex.apimanager.response.Product.Sort;
import com.belvovex.apimanager.response.curation.Facet;
import com.belvovex.apimanager.response.freeshipping.FreeShipping;
import com.belvovex.apimanager.response.getcart.cartV3.BundleUnits;
import com.belvovex.apimanager.response.listsubresponse.PriceFacetValue;
import com.belvovex.apimanager.response.listsubresponse.Values;
import com.belvovex.apimanager.response.listsubresponse.VariationProducts;
import com.belvovex.apimanager.utils.ApiManagerUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CurationOffersResponseObject extends BaseResponseObject {
    /**
     * Each Facet holds either a single price range entry or a list of selectable values, depending
     * on its key.
     */
    public ArrayList<Facet> facets;
    public ArrayList<Product> products;
    public ArrayList<Sort> sortArrayList;
    public long totalItems;

    /**
     * Returns null for a null array, so callers can pass optJSONArray results straight in. Each
     * element must be an object, since a null from optJSONObject makes has() throw.
     */
    private ArrayList<Values> getAttributes(JSONArray attributesJsonArray) throws Exception {
        if (attributesJsonArray == null)
            return null;
        ArrayList<Values> attributeArrayList = new ArrayList<Values>();
        for (int a = 0; a < attributesJsonArray.length(); a++) {
            Values attributeItem = new Values();
            if (attributesJsonArray.optJSONObject(a).has("value")) {
                attributeItem.setValue(attributesJsonArray.optJSONObject(a).optString("value"));
            }
            if (attributesJsonArray.optJSONObject(a).has("label")) {
                attributeItem.setLabel(attributesJsonArray.optJSONObject(a).optString("label"));
            }
            if (attributesJsonArray.optJSONObject(a).has("name")) {
                attributeItem.setName(attributesJsonArray.optJSONObject(a).optString("name"));
            }
            attributeArrayList.add(attributeItem);
        }
        return attributeArrayList;
    }

    /**
     * Each element is cast to String, so a numeric EAN in the array makes the cast throw and fails
     * the whole parse. A null array yields null rather than an empty list.
     */
    private ArrayList<String> getEanlist(JSONArray eanlistArray) throws Exception {
        if (eanlistArray == null)
            return null;
        ArrayList<String> eanlist = new ArrayList<String>();
        for (int i = 0; i < eanlistArray.length(); i++) {
            eanlist.add((String) eanlistArray.opt(i));
        }
        return eanlist;
    }

    /**
     * Thumbnails always read the "S" array, while large images read the array named by the device
     * density from the shared SqApiManager. If that array is absent, optJSONArray returns null and
     * the length call throws.
     */
    private ArrayList<String> getImagelist(boolean isThumbnail, JSONObject imagesObj) throws Exception {
        if (imagesObj == null)
            return null;
        ArrayList<String> large = new ArrayList<String>();
        String density = isThumbnail ? "S" : SqApiManager.getSharedInstance().getDeviceDensity();
        for (int i = 0; i < imagesObj.optJSONArray(density).length(); i++) {
            large.add((String) imagesObj.optJSONArray(density).opt(i));
        }
        return large;
    }

    // Price object deals as a value object
    private ArrayList<Values> getPriceValueList(JSONObject valuesObject) throws
            Exception {
        // Unlike other facets, the price facet's values arrive as one object, so this wraps a
        // single PriceFacetValue with its min, max, labels and scaling factor in a one-element
        // list.
        if (valuesObject == null)
            return null;
        PriceFacetValue values = new PriceFacetValue();
        if (valuesObject.has("max")) {
            values.setMax(valuesObject.optString("max"));
        }

        if (valuesObject.has("min")) {
            values.setMin(valuesObject.optString("min"));
        }
        if (valuesObject.has("min_label")) {
            values.setMinLabel(valuesObject.optString("min_label"));
        }
        if (valuesObject.has("max_label")) {
            values.setMaxLabel(valuesObject.optString("max_label"));
        }
        if (valuesObject.has("scaling_factor")) {
            values.setScalingFactor(valuesObject.optInt("scaling_factor"));
        }
        // The count is fixed at "-1" for the price entry instead of being read from the response.
        values.setCount("-1");
        ArrayList<Values> valueslists = new ArrayList<>();
        valueslists.add(values);

        return valueslists;
    }

    /**
     * Builds one Values per element, copying only keys that exist. For example,
     * {"value":"red","count":"12"} gives a Values with value "red" and count "12" and no min or
     * max.
     */
    private ArrayList<Values> getValuesList(JSONArray valuesArray) throws
            Exception {
        if (valuesArray == null)
            return null;
        ArrayList<Values> valueslist = new ArrayList<Values>();
        for (int s = 0; s < valuesArray.length(); s++) {
            Values values = new Values();
            if (valuesArray.optJSONObject(s).has("value")) {
                values.setValue(valuesArray.optJSONObject(s).optString("value"));
            }
            if (valuesArray.optJSONObject(s).has("count")) {
                values.setCount(valuesArray.optJSONObject(s).optString("count"));
            }
            if (valuesArray.optJSONObject(s).has("max")) {
                values.setMax(valuesArray.optJSONObject(s).optString("max"));
            }
            if (valuesArray.optJSONObject(s).has("min")) {
                values.setMin(valuesArray.optJSONObject(s).optString("min"));
            }

            if (valuesArray.optJSONObject(s).has("type_id")) {
                values.setType_id(valuesArray.optJSONObject(s).optString("type_id"));
            }
            if (valuesArray.optJSONObject(s).has("label")) {
                values.setLabel(valuesArray.optJSONObject(s).optString("label"));
            }
            if (valuesArray.optJSONObject(s).has("icon_url")) {
                values.setIconUrl(valuesArray.optJSONObject(s).optString("icon_url"));
            }
            valueslist.add(values);
        }
        return valueslist;
    }

    /**
     * Each variation carries its own nested product list and display order, which the two helpers
     * below parse.
     */
    private ArrayList<Values> getVariations(JSONArray variationJsonArray) throws
            Exception {
        if (variationJsonArray == null)
            return null;
        ArrayList<Values> variationArrayList = new ArrayList<Values>();
        for (int v = 0; v < variationJsonArray.length(); v++) {
            Values variations = new Values();
            if (variationJsonArray.optJSONObject(v).has("label")) {
                variations.setLabel(variationJsonArray.optJSONObject(v).optString("label"));
            }
            if (variationJsonArray.optJSONObject(v).has("name")) {
                variations.setName(variationJsonArray.optJSONObject(v).optString("name"));
            }
            if (variationJsonArray.optJSONObject(v).has("value")) {
                variations.setValue(variationJsonArray.optJSONObject(v).optString("value"));
            }
            if (variationJsonArray.optJSONObject(v).has("products")) {
                variations.setProducts(getVariationsProduct(variationJsonArray.optJSONObject(v).optJSONArray("products")));
            }

            if (variationJsonArray.optJSONObject(v).has("order")) {
                variations.setOrder(getVariationsOrder(variationJsonArray.optJSONObject(v).optJSONArray("order")));
            }

            variationArrayList.add(variations);
        }
        return variationArrayList;
    }

    /**
     * Empty strings are dropped, so ["S","","M"] gives [S, M]. The array must be non-null because
     * its length is read directly.
     */
    private ArrayList<String> getVariationsOrder(JSONArray orderJsonArray) throws Exception {
        ArrayList<String> orderList = new ArrayList<>();

        for(int i=0;i < orderJsonArray.length(); i++){

            String order = orderJsonArray.optString(i);
            if(!TextUtils.isEmpty(order)){
                orderList.add(order);
            }
        }
        return orderList;
    }

    /**
     * Copies the four link fields of each variant product when present; a null array yields null.
     */
    private ArrayList<VariationProducts> getVariationsProduct(JSONArray productJsonArray) throws
            Exception {
        if (productJsonArray == null)
            return null;
        ArrayList<VariationProducts> products = new ArrayList<VariationProducts>();
        for (int p = 0; p < productJsonArray.length(); p++) {
            VariationProducts product = new VariationProducts();
            if (productJsonArray.optJSONObject(p).has("variant_attribute_value")) {
                product.setVariant_attribute_value(productJsonArray.optJSONObject(p).optString("variant_attribute_value"));
            }
            if (productJsonArray.optJSONObject(p).has("product_id")) {
                product.setProduct_id(productJsonArray.optJSONObject(p).optString("product_id"));
            }
            if (productJsonArray.optJSONObject(p).has("product_link")) {
                product.setProduct_link(productJsonArray.optJSONObject(p).optString("product_link"));
            }
            if (productJsonArray.optJSONObject(p).has("offer_id")) {
                product.setOffer_id(productJsonArray.optJSONObject(p).optString("offer_id"));
            }
            products.add(product);
        }
        return products;
    }

    private void setFacets(ArrayList<Facet> facets) {
        this.facets = facets;

    }

    private void setProducts(ArrayList<Product> products) {
        this.products = products;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> hashMap,
                                               BaseResponseObject baseResponseObject) throws
            SQException {
        // Results go into a new object, while sortArrayList and facets below are first assigned on
        // this instance and then passed to it, so both objects share those lists.
        CurationOffersResponseObject offersResponseObject = new CurationOffersResponseObject();
        try {
            JSONObject dataJSONobj = (JSONObject) hashMap.get("data");
            JSONObject metaJSONObject = (JSONObject) hashMap.get("meta");
            // dataJSONobj and metaJSONObject are dereferenced without a null check, so a map
            // lacking either entry throws and is reported as ApiParsingException.
            JSONArray productsJSONArray = dataJSONobj.optJSONArray("products");
            ArrayList<Product> productsArrayList = new ArrayList<Product>();
            this.sortArrayList = new ArrayList<>();

            this.facets = new ArrayList<>();
            // Sort options and facets are read only inside this branch, so a response with no
            // products leaves both as empty lists.
            if (productsJSONArray != null && productsJSONArray.length() != 0) {
                JSONArray facetsJSONArray = dataJSONobj.optJSONArray("facets");
                JSONObject sort = dataJSONobj.optJSONObject("sort");
                if (sort != null) {
                    JSONArray sortValues = sort.optJSONArray("values");
                    if (sortValues != null && sortValues.length() > 0) {
                        for (int sortIndex = 0; sortIndex < sortValues.length(); ++sortIndex) {
                            // getJSONObject, unlike the opt calls elsewhere, throws for a
                            // non-object sort entry and so aborts the parse.
                            JSONObject sortObject = sortValues.getJSONObject(sortIndex);
                            com.belvovex.apimanager.response.Product.Sort sortItem = new Sort();
                            sortItem.setLabel(sortObject.optString("label"));
                            sortItem.setValue(sortObject.optString("value"));
                            sortArrayList.add(sortItem);
                        }
                    }
                }

                // Products are added in array order; a non-object element yields a null
                // productObj, and the first field access throws.
                for (int i = 0; i < productsJSONArray.length(); i++) {
                    Product offer = new Product();
                    JSONObject productObj =
                            productsJSONArray.optJSONObject(i);
                    offer.setEan(getEanlist(productObj.optJSONArray("ean")));
                    // product_id wins over id. It is read as a long and turned back into text,
                    // e.g. "product_id": "1234" gives "1234", whereas a non-numeric value becomes
                    // "0". The id fallback is cast, so it has to be a JSON string.
                    if (productObj.opt("product_id") != null) {
                        offer.setIdItem(String.valueOf(productObj.optLong("product_id")));
                    } else if (productObj.opt("id") != null) {
                        offer.setIdItem((String) productObj.opt("id"));
                    }
                    // The same "images" object feeds both lists, at device density and at size S.
                    offer.setLargeImages(getImagelist(false, productObj.optJSONObject("images")));
                    offer.setThumbNails(getImagelist(true, productObj.optJSONObject("images")));
                    offer.setLabel((String) productObj.opt("label"));
                    offer.setLink((String) productObj.opt("link"));
                    offer.setMsrp_formatted(productObj.optString("msrp_formatted"));
                    offer.setOffer_price_formatted(productObj.optString("offer_price_formatted"));
                    offer.setCurrency(productObj.optString("currency"));
                    // optDouble gives NaN when a price is absent or not numeric, and that value is
                    // passed on to the discount calculation as is.
                    double offerPrice = productObj.optDouble("offer_price");
                    double msrp = productObj.optDouble("msrp");
                    offer.setQuantity(productObj.optInt("total_quantity"));
                    offer.setAvailableQuantity(productObj.optInt("available_quantity"));
                    // Sold percentage is set only when the key exists, so the Product keeps its
                    // own default otherwise; the quantities above become 0 when absent.
                    if (productObj.opt("sold_percentage") != null) {
                        offer.setSoldPercentage(productObj.optInt("sold_percentage"));
                    }
                    offer.setOffer_price(offerPrice);
                    offer.setMsrp(msrp);
                    // The discount is stored as the text form of what ApiManagerUtils.getDiscount
                    // returns for the offer price and MSRP.
                    offer.setDiscount(String.valueOf(ApiManagerUtils.getDiscount(offerPrice, msrp)));
                    offer.setBadge(productObj.optString("badge"));
                    offer.setCoverImage(productObj.optString("cover_image"));
                    JSONArray sellingPointsArray = productObj.optJSONArray("selling_points");
                    // Rating text and count are wrapped in a RatingItem; a missing rating gives ""
                    // and a missing count gives 0.
                    String averageRating = productObj.optString("rating");
                    int ratingCount = productObj.optInt("ratings_count");
                    RatingItem ratingItem = new RatingItem();
                    ratingItem.setAverageRating(averageRating);
                    ratingItem.setRatingCount(ratingCount);
                    offer.setRatingItem(ratingItem);
                    ArrayList<String> sellingPoints = new ArrayList<>();
                    // selling_points is required: a missing array is null here, so length()
                    // throws, and each element is cast to String.
                    for (int sel = 0; sel < sellingPointsArray.length(); sel++) {
                        sellingPoints.add((String) sellingPointsArray.get(sel));
                    }
                    offer.setSellingPoints(sellingPoints);
                    // offer_id is read as a long like product_id, so a non-numeric value becomes
                    // "0".
                    if (productObj.has("offer_id"))
                        offer.setOffer_id(String.valueOf(productObj.optLong("offer_id")));
                    // product_type_id and the plural type label are cast, so they must be JSON
                    // strings or absent.
                    offer.setProduct_type_id((String) productObj.opt("product_type_id"));
                    offer.setCategoryName((String) productObj.opt("product_type_label_plural"));

                    // A "variations" key that is not an array reaches getVariations as null, which
                    // returns null.
                    if (productObj.has("variations")) {
                        JSONArray variationsArray = productObj.optJSONArray("variations");
                        offer.setVariations(getVariations(variationsArray));

                    }
                    if (productObj.has("attributes")) {
                        JSONArray attributesArray = productObj.optJSONArray("attributes");
                        offer.setAttributes(getAttributes(attributesArray));
                    }

                    if (productObj.has("marketing_ship_price_formatted")) {
                        offer.setMarketingShipPriceFormatted(productObj.optString(
                                "marketing_ship_price_formatted"));
                    }

                    if (productObj.has("starting_ship_price_formatted")) {
                        offer.setStartingShipPriceFormatted(productObj.optString(
                                "starting_ship_price_formatted"));
                    }

                    // optBoolean accepts true or the string "true"; anything else, such as 1,
                    // gives false.
                    if (productObj.has("is_gold")) {
                        boolean soukGold = productObj.optBoolean("is_gold");
                        offer.setSouqGold(soukGold);
                    }

                    // When getBundle returns null, the bundle id falls back to "0"; it is left
                    // unset when there is no "bundle" key at all.
                    if (productObj.has("bundle")) {
                        offer.setBundleUnits(ApiManagerUtils.getBundle(productObj.optJSONObject("bundle")));
                        BundleUnits bundleUnits = offer.getBundleUnits();
                        offer.setIdBundle((bundleUnits != null) ? bundleUnits.getIdBundle() : "0");
                    }
                    if (productObj.has("is_ags")) {
                        // Only the integer 1 counts as true; 0, 2 or a non-numeric value give
                        // false.
                        int isAGS = productObj.optInt("is_ags");
                        offer.setAgs(isAGS == 1);
                    }

                    if (productObj.has("fbs")) {
                        offer.setFbs(productObj.optBoolean("fbs"));
                    }
                    offer.setSellerBadge(productObj.optString("seller_badge"));
                    offer.setSellerName(productObj.optString("seller_name"));
                    // Presence alone marks free shipping, even when the value is not an object,
                    // e.g. true. Only an object value also supplies text, html and the terms link.
                    if (productObj.has("free_shipping")) {
                        offer.setFreeShipping(true);
                        Object object = productObj.opt("free_shipping");
                        if (object instanceof JSONObject) {
                            JSONObject freeShippingJson = (JSONObject) object;
                            FreeShipping freeShipping = new FreeShipping();
                            freeShipping.setText(freeShippingJson.optString("text"));
                            freeShipping.setHtml(freeShippingJson.optString("html"));
                            freeShipping.setTncLink(freeShippingJson.optString("tnc_link"));
                            offer.setFreeShipping(freeShipping);
                        }
                    }

                    // The whole product object is handed to parseWaffarNode, not the "waffar"
                    // value itself.
                    if (productObj.has("waffar")) {
                        offer.setWaffar(ApiManagerUtils.getInstance()
                                .parseWaffarNode(productObj));
                    }

                    // Coupon parsing runs for every product, whatever keys it has.
                    offer.setCoupon(ApiManagerUtils.getInstance()
                            .geCoupon(productObj));
                    productsArrayList.add(offer);
                }
                // Facets are parsed after all products, and their order follows the array.
                if (facetsJSONArray != null) {
                    for (int facetIndex = 0; facetIndex < facetsJSONArray.length(); facetIndex++) {
                        Facet facet = new Facet();
                        JSONObject facetObjects = facetsJSONArray.optJSONObject(facetIndex);
                        // Icon display starts on and is turned off when show_filter_image reads as
                        // 0, which optInt also returns for a non-numeric value. It is also forced
                        // off when icon_url is empty.
                        facet.setShowIcon(true);
                        facet.setLabel(facetObjects.optString("label"));
                        facet.setKey(facetObjects.optString("key"));
                        // optString turns both the string "1" and the number 1 into "1", so either
                        // marks the facet expanded; true or any other value does not.
                        facet.setExpanded("1".equals(facetObjects.optString("is_expanded")));
                        if (facetObjects.has("show_filter_image")) {
                            facet.setShowIcon(!"0".equals("" + facetObjects.optInt("show_filter_image")));
                        }
                        facet.setImageUrl(facetObjects.optString("icon_url"));
                        if (TextUtils.isEmpty(facet.getImageUrl())
                                && facet.isShowIcon()) {
                            facet.setShowIcon(false);
                        }
                        // optString returns "" for a missing key, so this comparison does not
                        // throw. The price facet reads "values" as an object, and every other
                        // facet reads it as an array.
                        if (facet.getKey().equals("price")) {
                            facet.setValues(getPriceValueList(facetObjects.optJSONObject("values")));
                        } else {
                            // Each non-price facet's values come from getValuesList, which returns
                            // null when "values" is not an array.
                            facet.setValues(getValuesList(facetObjects.optJSONArray("values")));
                        }
                        facets.add(facet);
                    }
                }
            }
            // Products are set even when empty, so getProducts on the result is never null after a
            // successful parse.
            offersResponseObject.setProducts(productsArrayList);
            offersResponseObject.setFacets(facets);
            offersResponseObject.setSortArrayList(sortArrayList);
            // Meta fields are copied only when present and always as strings, e.g. a numeric
            // "page": 2 is stored as "2".
            if (metaJSONObject.has("message")) {
                offersResponseObject.setMessage(metaJSONObject.optString("message"));
            }
            if (metaJSONObject.has("page")) {
                offersResponseObject.setPage(metaJSONObject.optString("page"));
            }
            if (metaJSONObject.has("pages")) {
                offersResponseObject.setPages(metaJSONObject.optString("pages"));
            }
            if (metaJSONObject.has("response")) {
                offersResponseObject.setResponse(metaJSONObject.optString("response"));
            }
            if (metaJSONObject.has("showing")) {
                offersResponseObject.setShowing(metaJSONObject.optString("showing"));
            }
            if (metaJSONObject.has("total")) {
                offersResponseObject.setTotal(metaJSONObject.optString("total"));
            }
            if (metaJSONObject.has("status")) {
                offersResponseObject.setStatus(metaJSONObject.optString("status"));
            }
            return offersResponseObject;
        } catch (Exception exception) {
            throw new ApiParsingException(exception, "Parsing Error in" + CurationOffersResponseObject.class.getCanonicalName());
        }
    }

    private void setSortArrayList(ArrayList<Sort> sortArrayList) {
        this.sortArrayList = sortArrayList;
    }

    public ArrayList<Facet> getFacets() {
        return facets;
    }

    public ArrayList<Product> getProducts() {
        return products;
    }

    public ArrayList<Sort> getSortArrayList() {
        return sortArrayList;
    }
}
