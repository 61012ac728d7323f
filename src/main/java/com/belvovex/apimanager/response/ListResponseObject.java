/*
 * Turns a decoded listing response, a map holding a "data" and a "meta" JSON node, into one
 * ListResponseObject carrying products, filter facets, sort options and paging metadata.
 * getResponseModel drives the parse: it first indexes the "selections" entries by key, then builds
 * each Product with the public helper parsers, then builds the general and product-specific
 * facets. For each facet it looks up the matching selection array so that getValuesList can flag
 * chosen values. Any exception raised along the way, including from the helpers, is caught there
 * and rethrown as an ApiParsingException, so callers see a single failure type.
 */
package com.belvovex.apimanager.response;

import android.text.TextUtils;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.Product.Sort;
import com.belvovex.apimanager.response.freeshipping.FreeShipping;
import com.belvovex.apimanager.response.getcart.cartV3.BundleUnits;
import com.belvovex.apimanager.response.listsubresponse.Facets;
import com.belvovex.apimanager.response.listsubresponse.General_Facets;
import com.belvovex.apimanager.response.listsubresponse.Product_Specific_Facets;
import com.belvovex.apimanager.response.listsubresponse.Values;
import com.belvovex.apimanager.response.listsubresponse.VariationProducts;
import com.belvovex.apimanager.utils.ApiManagerUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one page of listing results; the page metadata such as page, total and status lives in
 * BaseResponseObject and is filled through its inherited setters.
 */
public class ListResponseObject extends BaseResponseObject {

    /**
     * These three fields stay null when the response has no products, because getResponseModel
     * returns before facets and sort are parsed; sortList also stays null when "data" has no
     * "sort" object.
     */
    public ArrayList<Product> products;
    public ArrayList<Sort> sortList;
    public Facets facets;

    public ArrayList<Product> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<Product> products) {
        this.products = products;
    }

    public Facets getFacets() {
        return facets;
    }

    public void setFacets(Facets facets) {
        this.facets = facets;
    }

    public ArrayList<Sort> getSortList() {
        return sortList;
    }

    public void setSortList(ArrayList<Sort> sortList) {
        this.sortList = sortList;
    }

    /**
     * Maps each attribute object to a Values holding value, label and name, keeping the array
     * order; a key that is absent leaves that field unset rather than empty.
     */
    public ArrayList<Values> getAttributes(JSONArray attributeArr) throws Exception {

        ArrayList<Values> attributes = new ArrayList<Values>();

        // Each element must be a JSON object, since optJSONObject(j) is dereferenced right away.
        for (int j = 0; j < attributeArr.length(); j++) {
            Values attribute = new Values();

            if (attributeArr.optJSONObject(j).has("value")
                    && attributeArr.optJSONObject(j).optString("value") != null)

                attribute.setValue(attributeArr.optJSONObject(j)
                        .optString("value"));
            if (attributeArr.optJSONObject(j).has("label")
                    && attributeArr.optJSONObject(j).optString("label") != null)
                attribute.setLabel(attributeArr.optJSONObject(j)
                        .optString("label"));
            if (attributeArr.optJSONObject(j).has("name")
                    && attributeArr.optJSONObject(j).optString("name") != null)
                attribute.setName(attributeArr.optJSONObject(j)
                        .optString("name"));
            attributes.add(attribute);
        }
        return attributes;

    }

    /**
     * Copies the EAN array element by element; each element is cast to String, so a numeric EAN
     * causes a ClassCastException that the caller wraps as a parsing error.
     */
    public ArrayList<String> getEanlist(JSONArray eanArr) throws Exception {
        ArrayList<String> eanList = new ArrayList<String>();

        for (int i = 0; i < eanArr.length(); i++)
            eanList.add((String) eanArr.opt(i));
        return eanList;
    }

    /**
     * Returns the image URLs for one size: the "S" array for thumbnails, otherwise the array keyed
     * by the density code that SqApiManager reports for this device.
     */
    public ArrayList<String> getImagelist(boolean thumbNail, JSONObject imagesObject)
            throws Exception {
        ArrayList<String> imageList = new ArrayList<String>();
        String deviceDensity = thumbNail ? "S" : SqApiManager.getSharedInstance().getDeviceDensity();

        // An empty images object yields an empty list; a non-empty one must contain an array under
        // the chosen key, or the length call fails.
        if (imagesObject.length() > 0) {
            for (int i = 0; i < imagesObject.optJSONArray(deviceDensity).length(); i++)
                imageList.add((String) imagesObject.optJSONArray(deviceDensity)
                        .opt(i));
        }
        return imageList;
    }

    /**
     * Builds the selectable values of one facet; selctionsArr is the selection array indexed under
     * this facet's key, or null when nothing is selected, in which case every value stays
     * unselected.
     */
    public ArrayList<Values> getValuesList(JSONArray selctionsArr,
                                           JSONArray valueArr) throws Exception {
        ArrayList<Values> values = new ArrayList<Values>();

        for (int j = 0; j < valueArr.length(); j++) {
            Values value = new Values();
            if (valueArr.optJSONObject(j).has("value")
                    && valueArr.optJSONObject(j).optString("value") != null)
                value.setValue(valueArr.optJSONObject(j).optString("value"));

            if (valueArr.optJSONObject(j).has("count")
                    && valueArr.optJSONObject(j).optString("count") != null)
                value.setCount(valueArr.optJSONObject(j).optString("count"));

            if (valueArr.optJSONObject(j).has("max")
                    && valueArr.optJSONObject(j).optString("max") != null)
                value.setMax(valueArr.optJSONObject(j).optString("max"));
            if (valueArr.optJSONObject(j).has("min")
                    && valueArr.optJSONObject(j).optString("min") != null)
                value.setMin(valueArr.optJSONObject(j).optString("min"));
            if (valueArr.optJSONObject(j).has("type_id")
                    && valueArr.optJSONObject(j).optString("type_id") != null)
                value.setType_id(valueArr.optJSONObject(j).optString("type_id"));
            if (valueArr.optJSONObject(j).has("label")
                    && valueArr.optJSONObject(j).optString("label") != null)
                value.setLabel(valueArr.optJSONObject(j).optString("label"));

            // Normalises blank codes: for example "" or " NULL " is stored as null, so later code
            // only needs a null check.
            if (valueArr.optJSONObject(j).has("code")) {
                String code=valueArr.optJSONObject(j).optString("code");
                if (code==null || "".equals(code.trim()) || "null".equalsIgnoreCase(code.trim())) {
                    code=null;
                }
                value.setCode(code);
            }

            if (valueArr.optJSONObject(j).has("is_gold_filter")){
                value.setGoldFilter(valueArr.optJSONObject(j).optBoolean("is_gold_filter"));
            }
            // Cleared first, so only a match found in the loop below can mark the value selected.
            value.setIsSelected(false);
            if (selctionsArr != null) {
                for (int i = 0; i < selctionsArr.length(); i++) {

                    // Compares case-insensitively against each selected entry's string form; for
                    // example, a selection "apple" marks the value "Apple" as selected, and the
                    // first match stops the search.
                    if (value.getValue() != null && selctionsArr.get(i).toString()
                            .equalsIgnoreCase(value.getValue().toString())) {
                        value.setIsSelected(true);
                        break;
                    }
                }
            }

            // optInt yields 0 for a missing or non-numeric field, so any non-zero number such as 1
            // or 2 counts as featured, while 0 does not.
            if( valueArr.optJSONObject(j).has("is_featured_value")){
                boolean isZero = "0".equals(""
                        + valueArr.optJSONObject(j).optInt("is_featured_value"));
                value.setIsFeaturedValue(!isZero);

            }
            if( valueArr.optJSONObject(j).has("icon_url")){
                value.setIconUrl(valueArr.optJSONObject(j).optString("icon_url"));
            }

            values.add(value);
        }
        return values;

    }

    /**
     * Collects the display order of a variation, dropping null or empty entries; for example ["S",
     * "", "M"] becomes [S, M].
     */
    private ArrayList<String> getVariationsOrder(JSONArray orderArr)
            throws Exception {
        ArrayList<String> orderList = new ArrayList<String>();
        String order = null;
        for (int i = 0; i < orderArr.length(); i++) {
            order = orderArr.optString(i);
            if (!TextUtils.isEmpty(order)) {
                orderList.add(order);
            }
        }
        return orderList;
    }

    /**
     * Maps each variant entry to a VariationProducts with its attribute value, product id, link
     * and offer id, copying only the keys that are present.
     */
    public ArrayList<VariationProducts> getVariationsProduct(JSONArray productArr)
            throws Exception {
        ArrayList<VariationProducts> productList = new ArrayList<VariationProducts>();
        for (int i = 0; i < productArr.length(); i++) {
            VariationProducts vp = new VariationProducts();
            if (productArr.optJSONObject(i).has("variant_attribute_value")
                    && productArr.optJSONObject(i).optString(
                    "variant_attribute_value") != null)
                vp.setVariant_attribute_value(productArr.optJSONObject(i)
                        .optString("variant_attribute_value"));

            if (productArr.optJSONObject(i).has("product_id")
                    && productArr.optJSONObject(i).optString("product_id") != null)
                vp.setProduct_id(productArr.optJSONObject(i).optString(
                        "product_id"));

            if (productArr.optJSONObject(i).has("product_link")
                    && productArr.optJSONObject(i).optString("product_link") != null)
                vp.setProduct_link(productArr.optJSONObject(i).optString(
                        "product_link"));

            if (productArr.optJSONObject(i).has("offer_id")
                    && productArr.optJSONObject(i).optString("offer_id") != null)
                vp.setOffer_id(productArr.optJSONObject(i).optString("offer_id"));

            productList.add(vp);
        }
        return productList;
    }

    /**
     * Parses each variation group's label, name and value, then fills its nested products and
     * order lists through getVariationsProduct and getVariationsOrder.
     */
    public ArrayList<Values> getVariations(JSONArray variationsArr) throws Exception {
        ArrayList<Values> valuesList = new ArrayList<Values>();
        for (int i = 0; i < variationsArr.length(); i++) {

            Values values = new Values();

            if (variationsArr.optJSONObject(i).has("label")
                    && variationsArr.optJSONObject(i).optString("label") != null)
                values.setLabel(variationsArr.optJSONObject(i).optString(
                        "label"));

            if (variationsArr.optJSONObject(i).has("name")
                    && variationsArr.optJSONObject(i).optString("name") != null)
                values.setName(variationsArr.optJSONObject(i)
                        .optString("name"));

            if (variationsArr.optJSONObject(i).has("value")
                    && variationsArr.optJSONObject(i).optString("value") != null)
                values.setValue(variationsArr.optJSONObject(i).optString(
                        "value"));

            // A "products" or "order" key that is present must hold an array, since the nested
            // parsers read its length directly.
            if (variationsArr.optJSONObject(i).has("products"))
                values.setProducts(getVariationsProduct(variationsArr
                        .optJSONObject(i).optJSONArray("products")));

            if (variationsArr.optJSONObject(i).has("order"))
                values.setOrder(getVariationsOrder(variationsArr.optJSONObject(i)
                        .optJSONArray("order")));

            valuesList.add(values);
        }

        return valuesList;
    }

    /* Get A Sort List */
    private ArrayList<Sort> parseSort(JSONObject node) {
        // Builds one Sort entry per object in the "values" array; an empty node gives an empty
        // list, but a non-empty node must contain that array.
        ArrayList<Sort> sList = new ArrayList<Sort>();
        JSONObject sortNode = null;
        if (node.length() > 0) {
            for (int i = 0; i < node.optJSONArray("values").length(); i++) {
                sortNode = node.optJSONArray("values").optJSONObject(i);
                Sort sort = new Sort();
                sort.setLabel(sortNode.optString("label"));
                sort.setValue(sortNode.optString("value"));
                // Only is_selected equal to 1 marks the option selected; 0, a missing field or any
                // other number leaves it unselected.
                int selected = sortNode.optInt("is_selected");
                sort.setSelected((selected == 1) ? true : false);
                sList.add(sort);
            }
        }
        return sList;
    }

    /**
     * Ignores both this instance and responseModel and builds a fresh ListResponseObject from the
     * "data" and "meta" nodes of responseObject, which both must be present.
     */
    @Override
    public BaseResponseObject getResponseModel(
            HashMap<String, Object> responseObject,
            BaseResponseObject responseModel) throws SQException {

        ListResponseObject responseObj = new ListResponseObject();

        try {


            JSONObject dataNode = (JSONObject) responseObject.get("data");
            JSONObject metaNode = (JSONObject) responseObject.get("meta");

            JSONArray productNode = dataNode.optJSONArray("products");
            // Maps each selection key to its array of chosen values; for example {"brand":
            // ["apple"]} becomes brand → ["apple"]. Facets later look up their own entry here.
            HashMap<String, JSONArray> map = new HashMap<>();
            if (dataNode.has("selections")) {
                JSONArray valurArray = dataNode.getJSONArray("selections");
                if (valurArray != null && valurArray.length() > 0
                        && valurArray.get(0) != null) {
                    for (int j = 0; j < valurArray.length(); j++) {
                        try {
                            JSONObject obj = valurArray.getJSONObject(j);
                            // Only the first key of each selection object is used; any other keys
                            // in that object are ignored.
                            String key = obj.keys().next();
                            JSONArray selectionJsonArr = valurArray
                                    .getJSONObject(j).getJSONArray(key);
                            map.put(key, selectionJsonArr);
                        } catch (JSONException je) {
                            je.printStackTrace();
                        }
                    }
                }
            }

            // With no products, only the metadata is copied and the method returns; products,
            // facets and sort stay null, and the selections map built above goes unused.
            if (productNode == null || productNode.length() == 0) {
                if (metaNode.has("message")
                        && metaNode.optString("message") != null)
                    responseObj.setMessage(metaNode.optString("message"));

                if (metaNode.has("page")
                        && metaNode.optString("page") != null)
                    responseObj.setPage(metaNode.optString("page"));

                if (metaNode.has("pages")
                        && metaNode.optString("pages") != null)
                    responseObj.setPages(metaNode.optString("pages"));

                if (metaNode.has("response")
                        && metaNode.optString("response") != null)
                    responseObj.setResponse(metaNode.optString("response"));

                if (metaNode.has("showing")
                        && metaNode.optString("showing") != null)
                    responseObj.setShowing(metaNode.optString("showing"));

                if (metaNode.has("total")
                        && metaNode.optString("total") != null)
                    responseObj.setTotal(metaNode.optString("total"));

                if (metaNode.has("status")
                        && metaNode.optString("status") != null)
                    responseObj.setStatus(metaNode.optString("status"));

                return responseObj;
            }

            // Past the early return, "data" must contain a "facets" object with both facet arrays,
            // since they are iterated without null checks.
            JSONArray generalFacetNode = dataNode.optJSONObject("facets")
                    .optJSONArray("general_facets");

            JSONArray productFacetNode = dataNode.optJSONObject("facets")
                    .optJSONArray("product_specific_facets");

            ArrayList<Product> newProductList = new ArrayList<Product>();

            for (int j = 0; j < productNode.length(); j++) {
                Product product = new Product();

                JSONObject pNode = productNode.optJSONObject(j);

                // Each product must carry an "ean" array and an "images" object, because the
                // helper parsers dereference them directly.
                product.setEan(getEanlist(pNode.optJSONArray("ean")));
                product.setIdItem((String) pNode.opt("id"));
                product.setLargeImages(getImagelist(false,
                        pNode.optJSONObject("images")));
                product.setThumbNails(getImagelist(true,
                        pNode.optJSONObject("images")));
                product.setLabel((String) pNode.opt("label"));
                product.setRating(pNode.optString("rating"));
                product.setRatings_count(pNode.optString("ratings_count"));
                product.setLink((String) pNode.opt("link"));

                product.setMsrp_formatted(pNode.optString("msrp_formatted"));
                product.setOffer_price_formatted(pNode
                        .optString("offer_price_formatted"));
                product.setCurrency(pNode.optString("currency"));

                // available_quantity defaults to 100 when missing or non-numeric, while
                // total_quantity defaults to 0.
                product.setQuantity(pNode.optInt("total_quantity"));
                int availableQuantity = pNode.optInt("available_quantity",100);
                product.setAvailableQuantity(availableQuantity);

                // optDouble yields NaN for a missing price, and that NaN is stored and passed on
                // to the discount calculation as it is.
                double offerPrice = pNode.optDouble("offer_price");
                double mrp = pNode.optDouble("msrp");

                product.setOffer_price(offerPrice);
                product.setMsrp(mrp);

                // The discount from ApiManagerUtils is stored as its string form rather than as a
                // number.
                String discount = String.valueOf(ApiManagerUtils.getDiscount(offerPrice, mrp));

                product.setDiscount(discount);

                if (pNode.has("seller_name"))
                    product.setSellerName(pNode.optString("seller_name"));

                if (pNode.has("offer_id"))
                    product.setOffer_id((String) pNode.opt("offer_id"));

                product.setProduct_type_id((String) pNode.opt("product_type_id"));
                product.setCategoryName((String) pNode.opt("product_type_label_plural"));

                if (pNode.has("variations")) {
                    product.setVariations(getVariations(pNode
                            .optJSONArray("variations")));
                }

                if (pNode.has("attributes"))
                    product.setAttributes(getAttributes(pNode
                            .optJSONArray("attributes")));

                if (pNode.has("marketing_ship_price_formatted"))
                    product.setMarketingShipPriceFormatted(pNode
                            .optString("marketing_ship_price_formatted"));
                if (pNode.has("starting_ship_price_formatted"))
                    product.setStartingShipPriceFormatted(pNode
                            .optString("starting_ship_price_formatted"));
                if (pNode.has("souq_gold_item"))
                    product.setSouqGold(pNode.optBoolean("souq_gold_item"));

                // When the bundle helper returns no BundleUnits, the bundle id falls back to "0".
                if (pNode.has("bundle")){
                    product.setBundleUnits(ApiManagerUtils
                            .getBundle(pNode.optJSONObject("bundle")));
                    BundleUnits unit = product.getBundleUnits();

                    product.setIdBundle(unit!=null? unit.getIdBundle():"0");
                }

                //Parsing Free Shipping
                if (productNode.optJSONObject(j).has("free_shipping")) {
                    // The flag is set whenever the key exists, for example "free_shipping": true;
                    // the text, HTML and terms link are filled only when the value is an object.
                    product.setFreeShipping(true);
                    Object obj = productNode.optJSONObject(j)
                            .opt("free_shipping");
                    if ((obj instanceof JSONObject)) {
                        JSONObject freeShipingNode = (JSONObject) obj;
                        FreeShipping freeShipping = new FreeShipping();
                        freeShipping.setText(freeShipingNode.optString("text"));
                        freeShipping.setHtml(freeShipingNode.optString("html"));
                        freeShipping.setTncLink(freeShipingNode
                                .optString("tnc_link"));
                        product.setFreeShipping(freeShipping);
                    }
                }

                if (pNode.has("is_ags")) {
                    int agsVal = pNode.optInt("is_ags");

                    // Only 1 counts as true here, unlike the flags parsed with the zero test,
                    // where any non-zero value counts as true.
                    if (agsVal == 1) {
                        product.setAgs(true);
                    } else {
                        product.setAgs(false);
                    }


                }


                if (pNode.has("seller_badge")) {
                    product.setSellerBadge(pNode.optString("seller_badge"));
                }


                //parsing fbs values
                if (pNode.has("fbs")) {
                    product.setFbs(pNode.optBoolean("fbs"));
                }

                if (pNode.has("fbs_badge")) {
                    product.setFbsBadge(pNode.optString("fbs_badge"));
                }
                // The coupon is requested for every product, whether or not the node has coupon
                // fields; waffar is parsed only when its key exists.
                product.setCoupon(ApiManagerUtils.getInstance().geCoupon(pNode));
                if (pNode.has("waffar")){
                    product.setWaffar(ApiManagerUtils.getInstance().parseWaffarNode(pNode));
                }

                // Inserting at index j equals appending, because j always matches the list's
                // current size.
                newProductList.add(j, product);
            }

            // Facets are parsed after the products and need the selections map built at the start.
            Facets facetModel = new Facets();
            // Parse General facets
            ArrayList<General_Facets> generalFacetList = new ArrayList<General_Facets>();
            for (int k = 0; k < generalFacetNode.length(); k++) {
                General_Facets general = new General_Facets();

                if (generalFacetNode.optJSONObject(k).has("key")
                        && generalFacetNode.optJSONObject(k).optString("key") != null)
                    general.setKey(generalFacetNode.optJSONObject(k).optString(
                            "key"));

                if (generalFacetNode.optJSONObject(k).has("value")
                        && generalFacetNode.optJSONObject(k).optString("value") != null)
                    general.setValue(generalFacetNode.optJSONObject(k).optString(
                            "value"));
                if (generalFacetNode.optJSONObject(k).has("name")
                        && generalFacetNode.optJSONObject(k).optString("name") != null)
                    general.setName(generalFacetNode.optJSONObject(k).optString(
                            "name"));

                if (generalFacetNode.optJSONObject(k).has("label")
                        && generalFacetNode.optJSONObject(k).optString("label") != null)
                    general.setLabel(generalFacetNode.optJSONObject(k).optString(
                            "label"));

                // The presence check reads the value as a string, but the count is stored as an
                // int, so a non-numeric count becomes 0.
                if (generalFacetNode.optJSONObject(k).has("count")
                        && generalFacetNode.optJSONObject(k).optString("count") != null)
                    general.setCount(generalFacetNode.optJSONObject(k).optInt(
                            "count"));

                // The identifier is read from the key spelled "idnetifier"; a facet that only has
                // an "identifier" key keeps no identifier.
                if (generalFacetNode.optJSONObject(k).has("idnetifier")
                        && generalFacetNode.optJSONObject(k).optString("idnetifier") != null)
                    general.setIdentifier(generalFacetNode.optJSONObject(k)
                            .optString("idnetifier"));


                // Each of these flags uses the same zero test: a missing or non-numeric value
                // reads as 0 and gives false, and any other integer gives true.
                if (generalFacetNode.optJSONObject(k).has("is_auto_selected")) {
                    boolean isZero = "0".equals(""
                            + generalFacetNode.optJSONObject(k).optInt(
                            "is_auto_selected"));
                    general.setAutoSelected(!isZero);
                }
                if (generalFacetNode.optJSONObject(k).has("is_expanded")) {
                    boolean isZero = "0".equals(""
                            + generalFacetNode.optJSONObject(k).optInt(
                            "is_expanded"));
                    general.setExpanded(!isZero);
                }

                if (generalFacetNode.optJSONObject(k).has("is_user_selected")) {
                    boolean isZero = "0".equals(""
                            + generalFacetNode.optJSONObject(k).optInt(
                            "is_user_selected"));
                    general.setUserSelected(!isZero);
                }

                if (generalFacetNode.optJSONObject(k).has("is_featured_filter")) {
                    boolean isZero = "0".equals(""
                            + generalFacetNode.optJSONObject(k).optInt(
                            "is_featured_filter"));
                    general.setFeatureFilter(!isZero);
                }

                if (generalFacetNode.optJSONObject(k).has("show_filter_image")) {
                    boolean isZero = "0".equals(""
                            + generalFacetNode.optJSONObject(k).optInt("show_filter_image"));
                    general.setShowIcon(!isZero);
                }
                // Unlike the surrounding fields, the icon URL is set with no presence check, so a
                // missing key stores optString's default.
                general.setImageUrl(generalFacetNode.optJSONObject(k).optString("icon_url"));

                // Only the first range object is read; its min and max use getDouble, so a missing
                // bound throws and fails the whole parse.
                if (generalFacetNode.optJSONObject(k).has("range")
                        && generalFacetNode.optJSONObject(k).opt("range") != null) {

                    Object rangeData = generalFacetNode.optJSONObject(k).opt("range");
                    if (rangeData != null && rangeData instanceof JSONArray) {
                        JSONObject rangeFacetNode = ((JSONArray) rangeData).getJSONObject(0);
                        // For example, min 50 and max 50 become min 50 and max 60, and min 80 with
                        // max 20 becomes max 90, so the range is never empty.
                        float min = (float) rangeFacetNode.getDouble("min");
                        float max = (float) rangeFacetNode.getDouble("max");
                        // if min is not below max, initialise max = min + 10
                        max = min >= max ? (min + 10) : max;
                        general.setMin(min);
                        general.setMax(max);
                    }
                }

                // A general facet's selections are looked up by its value field, while
                // product-specific facets below use attribute_id as the key.
                Object object = generalFacetNode.optJSONObject(k).opt("values");
                if (object != null && object instanceof JSONArray) {
                    JSONArray facetsArray = (JSONArray) object;
                    general.setValues(getValuesList(
                            map.get(general.getValue()),
                            facetsArray));
                }

                generalFacetList.add(k, general);
            }

            // Parse Product specific facets
            ArrayList<Product_Specific_Facets> productFacetList = new ArrayList<Product_Specific_Facets>();
            // Each product-specific facet must carry a "values" array, since getValuesList reads
            // its length.
            for (int k = 0; k < productFacetNode.length(); k++) {
                Product_Specific_Facets productspecific = new Product_Specific_Facets();

                productspecific.setLabel(productFacetNode.optJSONObject(k).optString(
                        "label"));
                productspecific.setAttribute_id(productFacetNode.optJSONObject(k)
                        .optString("attribute_id"));
                productspecific.setValues(getValuesList(
                        map.get(productspecific.getAttribute_id()),
                        productFacetNode.optJSONObject(k).optJSONArray("values")));

                if (productFacetNode.optJSONObject(k).has("is_auto_selected")) {
                    boolean isZero = "0".equals(""
                            + productFacetNode.optJSONObject(k).optInt(
                            "is_auto_selected"));
                    productspecific.setAutoSelected(!isZero);
                }

                if (productFacetNode.optJSONObject(k).has("is_expanded")) {
                    boolean isZero = "0".equals(""
                            + productFacetNode.optJSONObject(k).optInt(
                            "is_expanded"));
                    productspecific.setExpanded(!isZero);
                }

                if (productFacetNode.optJSONObject(k).has("is_user_selected")) {
                    boolean isZero = "0".equals(""
                            + productFacetNode.optJSONObject(k).optInt(
                            "is_user_selected"));
                    productspecific.setUserSelected(!isZero);
                }
                if (productFacetNode.optJSONObject(k).has("is_featured_filter")) {
                    boolean isZero = "0".equals(""
                            + productFacetNode.optJSONObject(k).optInt(
                            "is_featured_filter"));
                    productspecific.setFeatureFilter(!isZero);
                }

                productFacetList.add(k, productspecific);
            }

            // Both lists are attached to the response only after every facet has parsed, so a
            // failure leaves no partial facets on a returned object.
            facetModel.setGeneral_facets(generalFacetList);
            facetModel
                    .setProduct_specific_facets(productFacetList);

            responseObj.setProducts(newProductList);
            responseObj.setFacets(facetModel);

            // Sort is optional; without it, sortList stays null instead of becoming an empty list.
            JSONObject sortNode = dataNode.optJSONObject("sort");

            if (sortNode != null) {
                responseObj.setSortList(parseSort(sortNode));
            }

            // The same metadata fields as in the empty-product path are copied here once products
            // and facets have been parsed.
            if (metaNode.has("message")
                    && metaNode.optString("message") != null)
                responseObj.setMessage(metaNode.optString("message"));

            if (metaNode.has("page")
                    && metaNode.optString("page") != null)
                responseObj.setPage(metaNode.optString("page"));

            if (metaNode.has("pages")
                    && metaNode.optString("pages") != null)
                responseObj.setPages(metaNode.optString("pages"));

            if (metaNode.has("response")
                    && metaNode.optString("response") != null)
                responseObj.setResponse(metaNode.optString("response"));

            if (metaNode.has("showing")
                    && metaNode.optString("showing") != null)
                responseObj.setShowing(metaNode.optString("showing"));

            if (metaNode.has("total")
                    && metaNode.optString("total") != null)
                responseObj.setTotal(metaNode.optString("total"));

            if (metaNode.has("status")
                    && metaNode.optString("status") != null)
                responseObj.setStatus(metaNode.optString("status"));

        } catch (Exception e) {
            // Any failure in this method or in a helper, including missing nodes and failed casts,
            // is reported as an ApiParsingException naming this class.
            throw new ApiParsingException(e, "Parsing Error in"
                    + ListResponseObject.class.getCanonicalName());
        }
        // Returns the newly built object, never the instance the method was called on.
        return responseObj;
    }
}
