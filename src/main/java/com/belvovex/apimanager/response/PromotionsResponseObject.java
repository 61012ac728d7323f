/*
 * Builds a PromotionsResponseObject from a parsed offers response map. The "data" node is split
 * into order-level, bundle-level, item-level, bundle-unit, free-shipping, import-feed-deposit and
 * waffar sections, and the "meta" node supplies the error code, message and processing time. Each
 * section has its own private reader that reads org.json nodes with opt accessors and writes into
 * the fresh response passed to it, not into this instance. Except for setMeta and
 * setWaffarPromotion, each reader catches and drops its own exceptions, so one malformed section
 * leaves its fields null while the others still fill in. Promotion arrays pass through shared list
 * builders that copy each key only when it is present.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.Product.ImportFeedDeposit;
import com.belvovex.apimanager.response.bogoItem.BogoItem;
import com.belvovex.apimanager.response.freeshipping.CartAGSFreeShipping;
import com.belvovex.apimanager.response.freeshipping.FreeShipping;
import com.belvovex.apimanager.response.freeshipping.FreeShippingOnPromotion;
import com.belvovex.apimanager.response.getcart.cartV3.BundleUnits;
import com.belvovex.apimanager.response.promotions.PromotionMeta;
import com.belvovex.apimanager.response.promotions.Promotions;
import com.belvovex.apimanager.response.promotions.Waffar;
import com.belvovex.apimanager.response.promotions.WaffarTransaction;
import com.belvovex.apimanager.utils.ApiManagerUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Response class for Promotions API (Offers API)
 */
public class PromotionsResponseObject extends BaseResponseObject {

    /**
     * Bundle units built by ApiManagerUtils.getBundleUnits from the "bundles" array of data; stays
     * null when that array is absent, empty or fails to parse.
     */
    public ArrayList<BundleUnits> bundleUnits;
    /**
     * Per-offer free-shipping entries from free_shipping.offers, in array order; null unless the
     * offers key exists and the whole array parses.
     */
    public ArrayList<FreeShippingOnPromotion> CartUnitsFreeShipping;

    /**
     * Error Code
     */
    public int errorCode;

    /**
     * Error Message
     */
    public String errorMsg;
    /**
     * Service Processing Time
     */
    public String service_processing_time;


    /**
     * Order level promotions
     */
    public ArrayList<Promotions> order_level;
    /**
     * Meta
     */
    public PromotionMeta orderLevelMeta;
    /**
     * Bundle Promotion
     */
    public ArrayList<Promotions> bundle_level;
    /**
     * Item-level promotions; setItemLevel stores an empty list here when item_level is missing, is
     * not an object, or has no promotions array, so this is null only if parsing threw.
     */
    public ArrayList<Promotions> item_level;
    /**
     * Bundle promotions read from bundle_level.data.bundle_promotion; filled instead of
     * bundle_level whenever bundle_level has a data key.
     */
    public ArrayList<Promotions> vipBundleLevelPromotionData;
    /**
     * Free Shipping Cart Meta info
     */
    public FreeShipping cartFreeShipping;
    /**
     * Advanced group shipping text from free_shipping.cart_ags, including the tooltip content and
     * the info icon flag.
     */
    public CartAGSFreeShipping cartAgsFreeShipping;

    /**
     * Import feed deposit details built from the ifd node by ApiManagerUtils.getIfdDetail.
     */
    public ImportFeedDeposit importFeedDeposit;

    /**
     * Waffar details on cart
     * */
    public ArrayList<Waffar> carWaffarList;
    /**
     * Waffar details parsed from the waffar.cart object.
     */
    public Waffar waffar;
    /**
     * Waffar discount amount, formatted amount and label; created whenever waffar is a JSON
     * object, even if none of its keys are present.
     */
    public WaffarTransaction waffarTransaction;

    /**
     * Ignores both the instance it is called on and the responseObject argument and returns a new
     * PromotionsResponseObject. Any exception that reaches the outer catch, including those from
     * setMeta and setWaffarPromotion, is rethrown as ApiParsingException.
     */
    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> jsonMap,
                                               BaseResponseObject responseObject) throws SQException {
        PromotionsResponseObject response = new PromotionsResponseObject();
        try {
            Object obj = jsonMap.get("data");
            // The cast runs before any section is read, so a meta value that is not a JSONObject
            // fails the whole parse; a missing meta yields null here and fails later in setMeta.
            JSONObject meta = (JSONObject) jsonMap.get("meta");
            // Sections are read only when data is a single JSON object; for any other type, such
            // as an array, every promotion field stays null and only meta is applied. A missing
            // data key makes obj null, and this call throws.
            if (obj.getClass().getSimpleName().equals("JSONObject")) {
                JSONObject data = (JSONObject) obj;
                setOrderLevel(response, data);
                setBundleLevel(response, data);
                setItemLevel(response, data);
                // Bundle units are parsed in their own try, so an error there leaves bundleUnits
                // null without stopping the free-shipping, deposit and waffar sections that
                // follow.
                try {
                    if (data.has("bundles")) {
                        JSONArray jsonArrBundles = data.optJSONArray("bundles");
                        // An empty or non-array bundles value is skipped, which leaves bundleUnits
                        // null rather than empty.
                        if (jsonArrBundles != null && jsonArrBundles.length() > 0) {
                            response.setBundleUnits(ApiManagerUtils.getBundleUnits(jsonArrBundles, false));
                    }
                }

                }catch (Exception e) {

                }
                setFreeShipping(response, data);
                setIfdMessage(response, data);

                // All three waffar readers run only when the key exists, and each re-reads waffar
                // from data itself. setWaffarPromotion has no catch of its own, so a failure
                // inside it fails the whole parse.
                if (data.has("waffar")) {
                    setWaffarIncart(response, data);
                    setWaffarPromotion(response, data);
                    setWaffarDiscountValues(response, data);
                }

            }
            // Meta is applied even when data was not an object.
            setMeta(response, meta);
            return response;
        } catch (Exception ex) {
            throw new ApiParsingException(ex, "Parsing Error in" +
                    PromotionsResponseObject.class.getCanonicalName());
        }

    }

    /**
     * Set error and service time meta properties from the response meta node
     */
    private void setMeta(PromotionsResponseObject response, JSONObject meta) {
        // Each meta field is copied only when its key exists, so absent keys keep the new
        // response's defaults: 0 for errorCode and null for the strings. A null meta throws here
        // and is reported by getResponseModel as a parsing error.
        if (meta.has("errorCode")) {
            response.setErrorCode(meta.optInt("errorCode"));
        }
        if (meta.has("errorMsg")) {
            response.setErrorMsg(meta.optString("errorMsg"));
        }
        if (meta.has("service_processing_time")) {
            response.setService_processing_time(meta.optString("service_processing_time"));
        }
    }

    /**
     * When item_level is a JSON object, its promotions array is converted; otherwise, including
     * when the key is missing, the empty list that getPromotionList returns for null is stored. An
     * exception from a malformed promotion entry is discarded and leaves item_level null.
     */
    private void setItemLevel(PromotionsResponseObject response, JSONObject data) throws Exception {
        try {
            if (data.has("item_level") &&
                    data.get("item_level").getClass().getSimpleName().equals
                            ("JSONObject")) {
                JSONObject jsonObj = data.optJSONObject("item_level");
                response.setItem_level(getPromotionList(jsonObj.optJSONArray("promotions")));

            } else {
                response.setItem_level(getPromotionList(null));
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Bundle level section
     */
    private void setBundleLevel(PromotionsResponseObject response, JSONObject data) {
        try {
            // The data sub-node takes priority: when it is present, only the vip list can be set
            // and any sibling promotions array is ignored, even if data lacks bundle_promotion.
            // Example: {data:{bundle_promotion:[...]}, promotions:[...]} fills
            // vipBundleLevelPromotionData and leaves bundle_level null.
            JSONObject jsonObj = data.optJSONObject("bundle_level");
            if (jsonObj != null && jsonObj.has("data")) {
                JSONObject dataObj = jsonObj.optJSONObject("data");
                if (dataObj != null && dataObj.has("bundle_promotion")) {
                    JSONArray jsonObjBundlePromotion = jsonObj.optJSONObject("data")
                            .optJSONArray("bundle_promotion");
                    response.setVipBundleLevelPromotionData(getVipBundleLevelPromotionList
                            (jsonObjBundlePromotion));
                }
            } else if (jsonObj != null && jsonObj.has("promotions")) {
                JSONArray jsonArrPromotions = jsonObj.optJSONArray("promotions");
                response.setBundle_level(getPromotionList(jsonArrPromotions));
            }
        } catch (Exception ex) {
            // ignore
        }
    }


    /**
     * Reads order_level.promotions into order_level and order_level.meta into a new PromotionMeta.
     * Either part may be present without the other, and a missing or non-object order_level leaves
     * both null.
     */
    private void setOrderLevel(PromotionsResponseObject response, JSONObject data) {
        // Extracting order level
        try {
            JSONObject jsonObjOrderLevel = data.optJSONObject("order_level");
            if (jsonObjOrderLevel != null) {
                if (jsonObjOrderLevel.has("promotions")) {
                    JSONArray jsonArrPromotions = jsonObjOrderLevel.optJSONArray
                            ("promotions");
                    response.setOrder_level(getPromotionList(jsonArrPromotions));
                }
                if (jsonObjOrderLevel.has("meta")) {
                    JSONObject jsonObjMeta = jsonObjOrderLevel.optJSONObject("meta");
                    // A PromotionMeta is stored even when it holds neither key. A non-object meta
                    // throws at the next line, and the throw is swallowed; this leaves
                    // orderLevelMeta null, but order_level has already been set.
                    PromotionMeta promotionMeta = new PromotionMeta();
                    if (jsonObjMeta.has("user_message")) {
                        promotionMeta.setUserMessage(jsonObjMeta.optString("user_message"));
                    }
                    if (jsonObjMeta.has("total_discount")) {
                        // optDouble yields NaN when total_discount is present but not numeric.
                        promotionMeta.setTotalDiscount(jsonObjMeta.optDouble("total_discount"));
                    }
                    response.setOrderLevelMeta(promotionMeta);
                }
            }
        } catch (Exception ex) {
            // ignore
        }
    }

    /**
     * Reads three independent children of free_shipping in the order cart, cart_ags, offers. One
     * try covers all three, so an exception in a later child keeps the earlier ones already stored
     * but skips the rest. A free_shipping value that is not an object throws at the first has()
     * and sets nothing.
     */
    private void setFreeShipping(PromotionsResponseObject response, JSONObject data) {
        try {
            if (data.has("free_shipping")) {
                JSONObject jObjFreeShipping = data.optJSONObject("free_shipping");
                if (jObjFreeShipping.has("cart")) {
                    JSONObject jObjCart = jObjFreeShipping.optJSONObject("cart");
                    if (jObjCart != null) {
                        FreeShipping freeShipping = new FreeShipping();
                        // Unlike the promotion readers, these fields are set unconditionally:
                        // missing text, html or tnc_link take the optString default, and a missing
                        // show_green_tick becomes false.
                        freeShipping.setText(jObjCart.optString("text"));
                        freeShipping.setHtml(jObjCart.optString("html"));
                        freeShipping.setTncLink(jObjCart.optString("tnc_link"));
                        freeShipping.setShowGreenTick(jObjCart.optBoolean("show_green_tick"));
                        response.setCartFreeShipping(freeShipping);
                    }
                }

                // Cart and product advanced group shipping node
                if (jObjFreeShipping.has("cart_ags")) {
                    JSONObject jObjCartAgs = jObjFreeShipping.optJSONObject("cart_ags");
                    if (jObjCartAgs != null) {
                        CartAGSFreeShipping freeShippingCartAgs = new CartAGSFreeShipping();
                        freeShippingCartAgs.setText(jObjCartAgs.optString("text"));
                        freeShippingCartAgs.setHtml(jObjCartAgs.optString("html"));
                        freeShippingCartAgs.setToolTipContent(jObjCartAgs.optString(
                                "tool_tip_content"));
                        freeShippingCartAgs.setShowInfoIcon(
                                jObjCartAgs.optBoolean("show_info_icon"));
                        response.setCartAgsFreeShipping(freeShippingCartAgs);
                    }
                }


                // The list is stored only after the loop finishes, so an entry that is not an
                // object throws inside the loop and leaves CartUnitsFreeShipping null instead of
                // partly filled. A non-array offers value throws at length().
                if (jObjFreeShipping.has("offers")) {
                    ArrayList<FreeShippingOnPromotion> cartFreeShippingOnPromotions =
                            new ArrayList<>();
                    JSONArray jArrOffers = jObjFreeShipping.optJSONArray("offers");
                    for (int i = 0; i < jArrOffers.length(); i++) {
                        JSONObject jObjElement = jArrOffers.optJSONObject(i);
                        FreeShippingOnPromotion cartFreeShippingOnPromotion = new FreeShippingOnPromotion();
                        // A missing or non-numeric id yields 0 from optLong.
                        cartFreeShippingOnPromotion.setIdUnit(jObjElement.optLong("id"));
                        cartFreeShippingOnPromotion.setText(jObjElement.optString("text"));
                        cartFreeShippingOnPromotion.setHtml(jObjElement.optString("html"));

                        cartFreeShippingOnPromotion.setTncLink(jObjElement.optString("tnc_link"));

                        boolean showGreenTick = jObjElement.optBoolean("show_green_tick");
                        cartFreeShippingOnPromotion.setShowGreenTick(showGreenTick);
                        cartFreeShippingOnPromotions.add(cartFreeShippingOnPromotion);
                    }
                    response.setCartUnitsFreeShipping(cartFreeShippingOnPromotions);
                }

            }
        } catch (Exception ex) {

        }
    }

    /**
     * Builds one Promotions per array element, in array order, and copies each known key only when
     * present, so absent keys keep the Promotions defaults. Null or empty input returns a new
     * empty list, never null. A non-object element comes back as null from optJSONObject, the
     * first has() then throws, and that exception propagates to the calling section reader.
     */
    private ArrayList<Promotions> getPromotionList(JSONArray jsonArrPromotions) throws Exception {
        ArrayList<Promotions> promotionsList = new ArrayList<Promotions>();
        if (jsonArrPromotions != null && jsonArrPromotions.length() > 0) {
            for (int i = 0; i < jsonArrPromotions.length(); i++) {
                JSONObject jSonPromotionsObj = jsonArrPromotions.optJSONObject(i);
                Promotions promotions = new Promotions();
                if (jSonPromotionsObj.has("unit_discount")) {
                    promotions.setUnit_discount(jSonPromotionsObj.optString("unit_discount"));
                }

                if (jSonPromotionsObj.has("type")) {
                    promotions.setType(jSonPromotionsObj.optString("type"));
                }

                if (jSonPromotionsObj.has("is_bin")) {
                    promotions.setIs_bin(jSonPromotionsObj.optBoolean("is_bin"));
                }

                if (jSonPromotionsObj.has("price_after_discount")) {
                    promotions.setPrice_after_discount(jSonPromotionsObj.optString
                            ("price_after_discount"));
                }

                if (jSonPromotionsObj.has("origin_price")) {
                    promotions.setOrigin_price(jSonPromotionsObj.optString("origin_price"));
                }

                if (jSonPromotionsObj.has("total_discount_value")) {
                    // The value is read as text, so a JSON number is first turned into its string
                    // form. It is parsed only when isValidStringValue accepts it and is otherwise
                    // 0. Example: when "12.5" is accepted, the stored value is 12.5.
                    String strValue = jSonPromotionsObj.optString("total_discount_value");
                    double value;
                    if (isValidStringValue(strValue)) {
                        value = Double.parseDouble(strValue);
                    } else {
                        value = 0;
                    }
                    promotions.setTotal_discount_value(value);
                }

                if (jSonPromotionsObj.has("appear_in_xo")) {
                    promotions.setAppear_in_xo(jSonPromotionsObj.optBoolean("appear_in_xo"));
                }
                if (jSonPromotionsObj.has("bundle_tag")) {
                    promotions.setBundle_tag(jSonPromotionsObj.optString("bundle_tag"));
                }


                if (jSonPromotionsObj.has("total_price_after_discount")) {
                    promotions.setTotal_price_after_discount(jSonPromotionsObj.optString
                            ("total_price_after_discount"));

                }

                if (jSonPromotionsObj.has("discount_type")) {
                    promotions.setDiscount_type(jSonPromotionsObj.optString("discount_type"));
                }

                if (jSonPromotionsObj.has("qty")) {
                    promotions.setQty(jSonPromotionsObj.optString("qty"));
                }

                if (jSonPromotionsObj.has("id_campaign")) {
                    promotions.setId_campaign(jSonPromotionsObj.optString("id_campaign"));
                }

                if (jSonPromotionsObj.has("unit_id")) {
                    promotions.setUnit_id(jSonPromotionsObj.optString("unit_id"));
                }

                // A bank_bins value that is not an array gives null, and getBankBinsList turns
                // that into an empty list.
                if (jSonPromotionsObj.has("bank_bins")) {
                    JSONArray jsonArrBankBinsList = jSonPromotionsObj.optJSONArray("bank_bins");
                    promotions.setBank_bins(getBankBinsList(jsonArrBankBinsList));
                }

                if (jSonPromotionsObj.has("bin_message")) {
                    promotions.setBin_message(jSonPromotionsObj.optString("bin_message"));
                }

                if (jSonPromotionsObj.has("subtype")) {
                    promotions.setSubtype(jSonPromotionsObj.optString("subtype"));
                }

                if (jSonPromotionsObj.has("template_msg")) {
                    promotions.setTemplate_msg
                            (jSonPromotionsObj.optString("template_msg"));
                }

                if (jSonPromotionsObj.has("icon_url")) {
                    promotions.setIcon_url(jSonPromotionsObj.optString("icon_url"));
                }

                if (jSonPromotionsObj.has("promotion_message")) {
                    promotions.setPromotion_message(jSonPromotionsObj.optString("promotion_message"));
                }

                if (jSonPromotionsObj.has("promotion_cart_msg")) {
                    promotions.setPromotion_cart_msg(jSonPromotionsObj.optString("promotion_cart_msg"));
                }

                if (jSonPromotionsObj.has("promotion_xo_msg")) {
                    promotions.setPromotion_xo_msg(jSonPromotionsObj.optString("promotion_xo_msg"));
                }



                if(jSonPromotionsObj.has("appear_in_cart")){
                    promotions.setAppear_in_cart(jSonPromotionsObj.optBoolean("appear_in_cart"));
                }

                // Here promotion_units is a flat list of unit ids stored as
                // bundle_promotion_units, unlike the VIP reader, where the same key holds product
                // objects.
                if (jSonPromotionsObj.has("promotion_units")) {
                    JSONArray promotionUnits = jSonPromotionsObj.optJSONArray("promotion_units");
                    promotions.setBundle_promotion_units(getBundlePromotionUnitsList(promotionUnits));
                }

                promotionsList.add(promotions);

            }
        }
        return promotionsList;
    }


    /**
     * Builds the VIP bundle promotions with the same present-only copying as getPromotionList, but
     * over a different key set that adds section_title, max_qty, reward_qty, percentage_value,
     * fixed_value and appear_in_vip. Null or empty input returns an empty list. A non-object
     * element throws back to setBundleLevel, which then never sets the list.
     */
    private ArrayList<Promotions> getVipBundleLevelPromotionList(JSONArray jsonArrPromotions)
            throws Exception {
        ArrayList<Promotions> vipPromotionsForBundleList = new ArrayList<>();
        if (jsonArrPromotions != null && jsonArrPromotions.length() > 0) {
            for (int i = 0; i < jsonArrPromotions.length(); i++) {
                JSONObject jSonPromotionsObj = jsonArrPromotions.optJSONObject(i);
                Promotions promotions = new Promotions();

                if (jSonPromotionsObj.has("type")) {
                    promotions.setType(jSonPromotionsObj.optString("type"));
                }

                if (jSonPromotionsObj.has("discount_type")) {
                    promotions.setDiscount_type(jSonPromotionsObj.optString("discount_type"));
                }

                // Same parsing as in getPromotionList: a string that isValidStringValue rejects
                // becomes 0.
                if (jSonPromotionsObj.has("total_discount_value")) {
                    String strValue = jSonPromotionsObj.optString("total_discount_value");
                    double value;
                    if (isValidStringValue(strValue)) {
                        value = Double.parseDouble(strValue);
                    } else {
                        value = 0;
                    }
                    promotions.setTotal_discount_value(value);
                }

                if (jSonPromotionsObj.has("promotion_message")) {
                    promotions.setPromotion_message
                            (jSonPromotionsObj.optString("promotion_message"));
                }

                if (jSonPromotionsObj.has("id_campaign")) {
                    promotions.setId_campaign(jSonPromotionsObj.optString("id_campaign"));
                }

                if (jSonPromotionsObj.has("template_msg")) {
                    promotions.setTemplate_msg(jSonPromotionsObj.optString("template_msg"));
                }

                if (jSonPromotionsObj.has("section_title")) {
                    promotions.setSection_title(jSonPromotionsObj.optString("section_title"));
                }

                if (jSonPromotionsObj.has("icon_url")) {
                    promotions.setIcon_url(jSonPromotionsObj.optString("icon_url"));
                }

                if (jSonPromotionsObj.has("promotion_units")) {
                    JSONArray promotionUnits = jSonPromotionsObj.optJSONArray("promotion_units");
                    promotions.setVip_bundle_level_promotion_units(
                            getVipBundleLevelPromotionUnitsList(promotionUnits));
                }

                // max_qty and reward_qty are read with optInt, so a present but non-numeric value
                // becomes 0.
                if (jSonPromotionsObj.has("max_qty")) {
                    promotions.setMax_quantity(jSonPromotionsObj.optInt("max_qty"));
                }

                if (jSonPromotionsObj.has("reward_qty")) {
                    promotions.setReward_quantity(jSonPromotionsObj.optInt("reward_qty"));
                }

                if (jSonPromotionsObj.has("percentage_value")) {
                    promotions.setPercentage_value(jSonPromotionsObj.optDouble("percentage_value"));
                }

                if (jSonPromotionsObj.has("fixed_value")) {
                    promotions.setFixed_value(jSonPromotionsObj.optDouble("fixed_value"));
                }
                if (jSonPromotionsObj.has("bundle_tag")) {
                    promotions.setBundle_tag(jSonPromotionsObj.optString("bundle_tag"));
                }
                if (jSonPromotionsObj.has("appear_in_vip")) {
                    promotions.setAppear_in_vip(jSonPromotionsObj.optBoolean("appear_in_vip"));
                }
                vipPromotionsForBundleList.add(promotions);

            }
        }
        return vipPromotionsForBundleList;
    }

    /**
     * Maps each unit object to a BogoItem: offer_id to id_unit, product_id to id_item,
     * product_title to title, img_url to image URL, and price to price. Every field is set
     * unconditionally, so missing strings take the optString default and a missing price becomes
     * NaN. Null or empty input gives an empty list.
     */
    private ArrayList<BogoItem> getVipBundleLevelPromotionUnitsList(JSONArray jsonArrPromotionsList)
            throws Exception {
        ArrayList<BogoItem> bundleLevelPromotionUnitsList = new ArrayList<>();
        if (jsonArrPromotionsList != null && jsonArrPromotionsList.length() > 0) {
            for (int i = 0; i < jsonArrPromotionsList.length(); i++) {
                JSONObject jSonBundlePromotionUnitObj = jsonArrPromotionsList.optJSONObject(i);
                BogoItem bogoItem = new BogoItem();

                bogoItem.setId_unit(jSonBundlePromotionUnitObj.optString("offer_id"));

                bogoItem.setId_item(jSonBundlePromotionUnitObj.optString("product_id"));

                bogoItem.setTitle
                        (jSonBundlePromotionUnitObj.optString("product_title"));
                bogoItem.setImageUrl
                        (jSonBundlePromotionUnitObj.optString("img_url"));

                bogoItem.setPrice
                        (jSonBundlePromotionUnitObj.optDouble("price"));
                bundleLevelPromotionUnitsList.add(bogoItem);
            }
        }
        return bundleLevelPromotionUnitsList;
    }

    /**
     * Converts each element to its string form with optString, keeping order, so [101, "102"]
     * becomes ["101", "102"]; null or empty input gives an empty list.
     */
    private ArrayList<String> getBundlePromotionUnitsList(JSONArray jsonArrPromotionsList) throws Exception {
        ArrayList<String> bundleLevelPromotionUnitsList = new ArrayList();
        if (jsonArrPromotionsList != null && jsonArrPromotionsList.length() > 0) {
            for (int i = 0; i < jsonArrPromotionsList.length(); i++) {
                String unitIds = jsonArrPromotionsList.optString(i);
                bundleLevelPromotionUnitsList.add(unitIds);
            }
        }
        return bundleLevelPromotionUnitsList;
    }

    /**
     * Same conversion as getBundlePromotionUnitsList: each bank bin element becomes a string, in
     * array order.
     */
    private ArrayList<String> getBankBinsList(JSONArray jsonArrBankBinsList) throws Exception {

        ArrayList<String> bankBinsList = new ArrayList();
        if (jsonArrBankBinsList != null && jsonArrBankBinsList.length() > 0) {
            for (int i = 0; i < jsonArrBankBinsList.length(); i++) {
                String bankBinValue = jsonArrBankBinsList.optString(i);
                bankBinsList.add(bankBinValue);
            }
        }
        return bankBinsList;
    }

    /**
     * Passes the ifd node to ApiManagerUtils.getIfdDetail; a non-object ifd value is passed on as
     * null. Any exception is discarded, which leaves importFeedDeposit unset.
     */
    private void setIfdMessage(PromotionsResponseObject response, JSONObject data) {
        try {
            if (data.has("ifd")) {
                JSONObject jsonObjIFD = data.optJSONObject("ifd");
                response.setImportFeedDeposit(ApiManagerUtils.getIfdDetail(jsonObjIFD));
            }

        } catch (Exception ex) {

        }
    }


    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setService_processing_time(String service_processing_time) {
        this.service_processing_time = service_processing_time;
    }

    public String getService_processing_time() {
        return service_processing_time;
    }


    public ArrayList<Promotions> getOrder_level() {
        return order_level;
    }

    public void setOrder_level(ArrayList<Promotions> order_level) {
        this.order_level = order_level;
    }

    public ArrayList<Promotions> getBundle_level() {
        return bundle_level;
    }

    public void setBundle_level(ArrayList<Promotions> bundle_level) {
        this.bundle_level = bundle_level;
    }

    public ArrayList<Promotions> getItem_level() {
        return item_level;
    }

    public void setItem_level(ArrayList<Promotions> item_level) {
        this.item_level = item_level;
    }

    public FreeShipping getCartFreeShipping() {
        return cartFreeShipping;
    }

    public void setCartFreeShipping(FreeShipping cartFreeShipping) {
        this.cartFreeShipping = cartFreeShipping;
    }

    public CartAGSFreeShipping getCartAgsFreeShipping() {
        return cartAgsFreeShipping;
    }

    private void setCartAgsFreeShipping(CartAGSFreeShipping cartAgsFreeShipping) {
        this.cartAgsFreeShipping = cartAgsFreeShipping;
    }


    public ArrayList<Promotions> getVipBundleLevelPromotionData() {
        return vipBundleLevelPromotionData;
    }

    public void setVipBundleLevelPromotionData(ArrayList<Promotions> data) {
        this.vipBundleLevelPromotionData = data;
    }

    public ArrayList<FreeShippingOnPromotion> getCartUnitsFreeShipping() {
        return CartUnitsFreeShipping;
    }

    public void setCartUnitsFreeShipping(ArrayList<FreeShippingOnPromotion> cartUnitsFreeShipping) {
        CartUnitsFreeShipping = cartUnitsFreeShipping;
    }


    public PromotionMeta getOrderLevelMeta() {
        return orderLevelMeta;
    }

    public void setOrderLevelMeta(PromotionMeta orderLevelMeta) {
        this.orderLevelMeta = orderLevelMeta;
    }

    public ArrayList<BundleUnits> getBundleUnits() {
        return bundleUnits;
    }

    public void setBundleUnits(ArrayList<BundleUnits> bundleUnits) {
        this.bundleUnits = bundleUnits;
    }

    public ImportFeedDeposit getImportFeedDeposit() {
        return this.importFeedDeposit;
    }

    public void setImportFeedDeposit(ImportFeedDeposit importFeedDeposit) {
        this.importFeedDeposit = importFeedDeposit;
    }

    /**
     * Stores the result of parseWaffarNodeParameter for waffar.cart when that value is an object.
     * A waffar value that is not an object throws at has() and is discarded.
     */
    private void setWaffarIncart(PromotionsResponseObject response, JSONObject dataObject){
        try {
            if(dataObject.has("waffar")){
                JSONObject jsonWaffar = dataObject.optJSONObject("waffar");
                if(jsonWaffar.has("cart")){
                    JSONObject jsonCart= jsonWaffar.optJSONObject("cart");
                    if(jsonCart!=null){
                        response.setWaffar(ApiManagerUtils.getInstance().parseWaffarNodeParameter(jsonCart));
                    }
                }
            }

        }catch (Exception e){

        }
    }

    private void setWaffarPromotion(PromotionsResponseObject response, JSONObject dataObject){
        // Passes the whole data object, not the waffar node, to parseWaffarNodeForCart. A null or
        // empty result leaves carWaffarList null rather than empty.
        ArrayList<Waffar> waffarList = ApiManagerUtils.getInstance().parseWaffarNodeForCart(dataObject);
        if (waffarList != null && !waffarList.isEmpty()) {
            response.setCarWaffarList(waffarList);
        }

    }

    public ArrayList<Waffar> getCarWaffarList() {
        return carWaffarList;
    }

    public void setCarWaffarList(ArrayList<Waffar> carWaffarList) {
        this.carWaffarList = carWaffarList;
    }

    public Waffar getWaffar() {
        return waffar;

    }

    public void setWaffar(Waffar waffar) {
        this.waffar = waffar;
    }

    public WaffarTransaction getWaffarTransaction() {
        return waffarTransaction;
    }
    public void setWaffarTransaction(WaffarTransaction waffarTransaction) {
        this.waffarTransaction = waffarTransaction;
    }

    /**
     * Builds a WaffarTransaction from the cart_discount, cart_discount_formatted and
     * discount_label keys of the waffar node.
     */
    private void setWaffarDiscountValues(PromotionsResponseObject response, JSONObject dataObject){
        try {
            if (dataObject.has("waffar")) {
                JSONObject jsonWaffar = dataObject.optJSONObject("waffar");
                if (jsonWaffar != null) {
                    WaffarTransaction wafParams = new WaffarTransaction();
                    if (jsonWaffar.has("cart_discount")) {
                        double discVal = jsonWaffar.optDouble("cart_discount");
                        // Only positive discounts are converted with
                        // getUnFormattedPriceAccToCountry. Zero, negatives, and the NaN that a
                        // non-numeric value yields all leave waffarDiscount at its default.
                        // Example: 15.0 is converted, 0.0 is not.
                        if(discVal > 0.0) {
                            wafParams.setWaffarDiscount(ApiManagerUtils.getUnFormattedPriceAccToCountry(discVal));
                        }
                    }
                    if (jsonWaffar.has("cart_discount_formatted")){
                        wafParams.setWaffarDiscountFormatted(jsonWaffar.optString
                                ("cart_discount_formatted"));
                    }
                    if(jsonWaffar.has("discount_label")){
                        wafParams.setWaffarDiscountLabel(jsonWaffar.optString("discount_label"));
                    }
                    // Stored even when no key was present, so waffarTransaction is non-null
                    // whenever waffar is an object.
                    response.setWaffarTransaction(wafParams);
                }
            }
        }catch(Exception ex){
        }
    }
}
