/*
 * Turns the JSON text of a get-cart reply into a GetCartResponseObject holding a Cart, a session
 * id and per-unit error codes. getResponseModel reads the request error count first. A positive
 * count fills only the error type and details; otherwise the cart node goes through getCartMethod,
 * which copies the flat cart fields, builds the coupon and discount through getCartDiscount,
 * getPromotion and getCardDetail, and ends with parseCartWaffarPromotion. Nearly every field in
 * the reply is an array whose first element holds either an "@value" leaf or a "@nodes" object of
 * further fields, so each reader unwraps optJSONObject(0) before reading. The item, attribute and
 * unit readers (getItems, getItem, getAttributes, getTitleAndValue, getUnits, getAvailable) follow
 * the same layout.
 */
package com.belvovex.apimanager.response;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.getcart.Attributes;
import com.belvovex.apimanager.response.getcart.Available;
import com.belvovex.apimanager.response.getcart.Cart;
import com.belvovex.apimanager.response.getcart.Item;
import com.belvovex.apimanager.response.getcart.Items;
import com.belvovex.apimanager.response.getcart.LabelAndValue;
import com.belvovex.apimanager.response.getcart.Unit;
import com.belvovex.apimanager.response.getcart.Units;
import com.belvovex.apimanager.response.getcart.cartdiscount.CardDetail;
import com.belvovex.apimanager.response.getcart.cartdiscount.CartDiscount;
import com.belvovex.apimanager.response.getcart.cartdiscount.Coupon;
import com.belvovex.apimanager.response.getcart.cartdiscount.PromotionCampaign;
import com.belvovex.apimanager.response.listsubresponse.ProductOfferWarranty;
import com.belvovex.apimanager.utils.ApiManagerUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * For Response of CartResponse
 */

public class GetCartResponseObject extends BaseResponseObject {
    /**
     * Set only on the success branch, and only when the result holds a "cart" array; otherwise it
     * stays null.
     */
    public Cart cart;
    /**
     * Taken from the result's id_session array on the success branch, where it is read without a
     * presence check.
     */
    public String id_session;
    public HashMap<String, String> errorInObj;

    private Attributes getAttributes(JSONObject jsonObject) throws Exception {
        Attributes attributes = new Attributes();

        // title_item, manufacturer, colors, main_picture and hard_disk_drive_capacity all take
        // their label and value from array[0].@nodes through getTitleAndValue, which turns a
        // missing "@nodes" into empty strings.
        if (jsonObject.has("title_item")) {
            JSONArray title_item = jsonObject.optJSONArray("title_item");
            attributes.setTitle_item(getTitleAndValue(title_item.optJSONObject(0).optJSONObject("@nodes")));
        }

        if (jsonObject.has("manufacturer")) {
            JSONArray manufacturer_item = jsonObject.optJSONArray("manufacturer");
            attributes.setManufacturer(getTitleAndValue(manufacturer_item.optJSONObject(0).optJSONObject("@nodes")));
        }

        if (jsonObject.has("colors")) {
            JSONArray colors_item = jsonObject.optJSONArray("colors");
            attributes.setColors(getTitleAndValue(colors_item.optJSONObject(0).optJSONObject("@nodes")));
        }

        if (jsonObject.has("main_picture")) {
            JSONArray main_picture = jsonObject.optJSONArray("main_picture");
            attributes.setMain_picture(getTitleAndValue(main_picture.optJSONObject(0).optJSONObject("@nodes")));
        }
        if (jsonObject.has("hard_disk_drive_capacity")) {
            JSONArray hard_disk_drive_capacity = jsonObject.optJSONArray("hard_disk_drive_capacity");
            attributes.setHard_disk_drive_capacity(getTitleAndValue(hard_disk_drive_capacity.optJSONObject(0).optJSONObject("@nodes")));
        }

        // market_price is unpacked by hand rather than through getTitleAndValue because its value
        // is taken as a double. It is passed through getUnFormattedPriceAccToCountry and stored
        // back as text with String.valueOf, which always prints a decimal form, e.g. 250.0 becomes
        // "250.0". A missing or non-numeric "@value" reaches the conversion as NaN from optDouble.
        if (jsonObject.has("market_price")) {
            JSONArray market_price = jsonObject.optJSONArray("market_price");
            JSONObject nodes = market_price.optJSONObject(0).optJSONObject("@nodes");
            LabelAndValue titleAndValue = new LabelAndValue();
            titleAndValue.setLabel(nodes.optJSONArray("label").optJSONObject(0).optString("@value"));
            double mPrice = nodes.optJSONArray("value").optJSONObject(0).optDouble("@value");
            mPrice = ApiManagerUtils.getUnFormattedPriceAccToCountry(mPrice);
            titleAndValue.setValue(String.valueOf(mPrice));
            attributes.setMarket_price(titleAndValue);
        } else {
            LabelAndValue titleAndValue = new LabelAndValue();
            titleAndValue.setLabel("Market Price");
            titleAndValue.setValue("0");
            attributes.setMarket_price(titleAndValue);
        }

        // item_link, market_price_formatted and brand_en keep only the first "@value" string and
        // drop any label.
        if (jsonObject.has("item_link")) {
            JSONArray item_link = jsonObject.optJSONArray("item_link");
            attributes.setItem_link(item_link.optJSONObject(0)
                    .optJSONObject("@nodes").optJSONArray("value").optJSONObject(0).optString("@value"));
        }
        if (jsonObject.has("market_price_formatted")) {
            JSONArray marketPriceFormatted = jsonObject.optJSONArray("market_price_formatted");
            attributes.setMarket_price_formatted(marketPriceFormatted.optJSONObject(0)
                    .optJSONObject("@nodes").optJSONArray("value").optJSONObject(0).optString("@value"));
        }

        if (jsonObject.has("brand_en")) {
            JSONArray brand_en = jsonObject.optJSONArray("brand_en");
            attributes.setBrandEn(brand_en.optJSONObject(0)
                    .optJSONObject("@nodes").optJSONArray("value").optJSONObject(0).optString("@value"));
        }
        // ean and id_type_item sit one level shallower: "@value" is read straight from the first
        // array element, with no "@nodes" step.
        if (jsonObject.has("ean")) {
            attributes.setEan(jsonObject.optJSONArray("ean")
                    .optJSONObject(0).optString("@value"));
        }
        // optInt yields 0 when "@value" is absent or not a number.
        if (jsonObject.has("id_type_item")) {
            attributes.setId_type_item(jsonObject.optJSONArray("id_type_item").optJSONObject(0).optInt("@value"));
        }

        //adding this key for kindle
        if(jsonObject.has("special_message") && jsonObject.optJSONObject("special_message") != null) {
            // special_message is a plain object, not the usual array wrapper. The optJSONObject
            // check skips a non-object value, and text and html are copied independently of each
            // other.
            JSONObject specialMessageObject = jsonObject.optJSONObject("special_message");
            if(specialMessageObject.has("text")) {
                attributes.setKindleText(specialMessageObject.optString("text"));
            }
            if(specialMessageObject.has("html")) {
                attributes.setKindleTextHtml(specialMessageObject.optString("html"));
            }
        }
        return attributes;
    }

    /**
     * Turns each element of the unit array into a Unit, in order. A null array yields an Available
     * with an empty list. Every unit field except the one guarded by has() below is read without a
     * presence check, so each unit must carry all of them.
     */
    private Available getAvailable(JSONArray jsonArray) throws Exception {
        Available available = new Available();
        ArrayList<Unit> unitArrayList = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                Unit unitObj = new Unit();
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                JSONObject unitNode = jsonObject.optJSONObject("@nodes");
                JSONArray id_unit = unitNode.optJSONArray("id_unit");
                unitObj.setId_unit(id_unit.optJSONObject(0).optString("@value"));
                JSONArray id_item = unitNode.optJSONArray("id_item");
                unitObj.setId_item(id_item.optJSONObject(0).optString("@value"));
                JSONArray quantity = unitNode.optJSONArray("quantity");
                unitObj.setQuantity(quantity.optJSONObject(0).optInt("@value"));
                JSONArray amount = unitNode.optJSONArray("amount");
                unitObj.setAmount(amount.optJSONObject(0).optInt("@value"));
                JSONArray amount_reserved = unitNode.optJSONArray("amount_reserved");
                unitObj.setAmount_reserved(amount_reserved.optJSONObject(0).optInt("@value"));
                JSONArray amount_sold = unitNode.optJSONArray("amount_sold");
                unitObj.setAmount_sold(amount_sold.optJSONObject(0).optInt("@value"));
                JSONArray unit_status = unitNode.optJSONArray("unit_status");
                unitObj.setUnit_status(unit_status.optJSONObject(0).optString("@value"));
                JSONArray unit_condition = unitNode.optJSONArray("unit_condition");
                unitObj.setUnit_condition(unit_condition.optJSONObject(0).optString("@value"));
                JSONArray price = unitNode.optJSONArray("price");

                // Price goes through the same getUnFormattedPriceAccToCountry step as market
                // price, while price_formatted keeps the server's string as is.
                double priceEntry = price.optJSONObject(0).optDouble("@value");
                priceEntry = ApiManagerUtils.getUnFormattedPriceAccToCountry(priceEntry);
                unitObj.setPrice(priceEntry);

                JSONArray priceFormaated = unitNode.optJSONArray("price_formatted");
                unitObj.setPrice_formatted(priceFormaated.optJSONObject(0).optString("@value"));
                JSONArray id_seller = unitNode.optJSONArray("id_seller");
                unitObj.setId_seller(id_seller.optJSONObject(0).optInt("@value"));

                JSONArray seller = unitNode.optJSONArray("seller");
                unitObj.setSeller(seller.optJSONObject(0).optString("@value"));

                JSONArray seller_rating = unitNode.optJSONArray("seller_rating");
                unitObj.setSeller_rating(seller_rating.optJSONObject(0).optString("@value"));
                JSONArray location = unitNode.optJSONArray("location");
                unitObj.setLocation(location.optJSONObject(0).optString("@value"));
                JSONArray delivery_time = unitNode.optJSONArray("delivery_time");
                unitObj.setDelivery_time(delivery_time.optJSONObject(0).optString("@value"));
                JSONArray has_international_shipping = unitNode.optJSONArray("has_international_shipping");
                unitObj.setHas_international_shipping(has_international_shipping.optJSONObject(0).optInt("@value"));
                JSONArray offer_note = unitNode.optJSONArray("offer_note");
                unitObj.setOffer_note(offer_note.optJSONObject(0).optString("@value"));
                JSONArray idWarravity = unitNode.optJSONArray("id_warranty");
                unitObj.setId_warranty(idWarravity.optJSONObject(0).optString("@value"));
                // Set only when the key is present, so a unit without it keeps Unit's default.
                if (unitNode.has("souq_gold_item")) {
                    JSONArray goldItem = unitNode.optJSONArray("souq_gold_item");
                    unitObj.setGoldItem(goldItem.optJSONObject(0).optBoolean("@value"));
                }
                // Warranties are collected per unit, and the list is attached even when it is
                // empty.
                ArrayList<ProductOfferWarranty> arrayList = new ArrayList<>();
                JSONArray productWarrantyArray = unitNode.optJSONArray("unit_offer_warranty_list");
                // The warranty "@nodes" object is keyed by position strings "0", "1" and so on; a
                // null node means no warranties and skips the loop.
                JSONObject warrantyNode = productWarrantyArray.optJSONObject(0).optJSONObject("@nodes");

                if (warrantyNode != null) {
                    // The key count bounds a loop that looks up "0" through count-1, so the keys
                    // must be exactly those strings; e.g. three keys "0","1","2" give three
                    // warranties in that order.
                    int warrantySize = warrantyNode.names().length();

                    for (int k = 0; k < warrantySize; k++) {
                        JSONArray idWarrantyArray = warrantyNode.optJSONArray(String.valueOf(k));
                        String idWarranty = idWarrantyArray.optJSONObject(0).optJSONObject("@nodes").optJSONArray("id_warranty").optJSONObject(0).optString("@value");
                        String feeValue = idWarrantyArray.optJSONObject(0).optJSONObject("@nodes").optJSONArray("fee").optJSONObject(0).optString("@value");
                        // fee falls back to 0 when isValidStringValue rejects the text; otherwise
                        // the text is parsed with Double.parseDouble.
                        double fee = isValidStringValue(feeValue) ? Double.parseDouble(feeValue) : 0;
                        String description = idWarrantyArray.optJSONObject(0).optJSONObject("@nodes").optJSONArray("description").optJSONObject(0).optString("@value");
                        String title = idWarrantyArray.optJSONObject(0).optJSONObject("@nodes").optJSONArray("title").optJSONObject(0).optString("@value");
                        String url = idWarrantyArray.optJSONObject(0).optJSONObject("@nodes").optJSONArray("url").optJSONObject(0).optString("@value");
                        // fee_formatted stays an empty string when its key is absent.
                        String fee_formatted = "";
                        if (idWarrantyArray.optJSONObject(0).optJSONObject("@nodes").has("fee_formatted"))
                            fee_formatted = idWarrantyArray.optJSONObject(0).optJSONObject("@nodes").optJSONArray("fee_formatted").optJSONObject(0).optString("@value");
                        // is_default is false when the is_default array is absent.
                        boolean is_default = idWarrantyArray.optJSONObject(0).optJSONObject("@nodes").optJSONArray("is_default") != null ? idWarrantyArray.optJSONObject(0).optJSONObject("@nodes").optJSONArray("is_default").optJSONObject(0).optBoolean("@value") : false;
                        ArrayList<String> sellingPoints = new ArrayList<>();
                        // This lookup uses getJSONObject, which throws JSONException instead of
                        // returning null when "@nodes" is missing or is not an object.
                        JSONObject sellingPointsObject = idWarrantyArray.optJSONObject(0).optJSONObject("@nodes").optJSONArray("selling_points").optJSONObject(0).getJSONObject("@nodes");
                        if (sellingPointsObject != null) {
                            // Selling points use the same position-keyed layout as warranties and
                            // are added in index order.
                            for (int s = 0; s < sellingPointsObject.names().length(); s++) {
                                JSONArray sellingPointsArray = sellingPointsObject.optJSONArray(String.valueOf(s));
                                String sellingpoint = sellingPointsArray.optJSONObject(0).optString("@value");
                                sellingPoints.add(sellingpoint);
                            }
                        }

                        ProductOfferWarranty productOfferWarranty = new ProductOfferWarranty();
                        productOfferWarranty.setIdWarranty(idWarranty);
                        productOfferWarranty.setFee(fee);
                        productOfferWarranty.setDescription(description);
                        productOfferWarranty.setLabel(title);
                        productOfferWarranty.setUrl(url);
                        productOfferWarranty.setFeeFormatted(fee_formatted);
                        productOfferWarranty.setIs_default(is_default);
                        productOfferWarranty.setSellingPoints(sellingPoints);
                        arrayList.add(productOfferWarranty);
                    }
                }
                unitObj.setUnit_offer_warranty_list(arrayList);
                unitArrayList.add(unitObj);
            }
        }
        available.setUnit(unitArrayList);
        return available;
    }

    private Units getUnits(JSONObject jsonObject) throws Exception {
        Units units = new Units();
        JSONArray availableArray = jsonObject.optJSONArray("available");
        JSONArray unitArray = availableArray.optJSONObject(0).optJSONObject("@nodes").optJSONArray("unit");

        units.setAvailable(getAvailable(unitArray));

        JSONArray execution_time = jsonObject.optJSONArray("execution_time");
        units.setExecution_time(execution_time.optJSONObject(0).optString("@value"));
        return units;
    }

    /**
     * Copies the flat cart fields first, then the optional list and disclaimer fields, then builds
     * the coupon and discount, and last the promotion saving fields. cart_have_updates, its
     * message, the three coupon fields, id_cart and cart_discount are read without presence
     * checks.
     */
    private Cart getCartMethod(JSONObject jsonObject) throws Exception {
        Cart cartObj = new Cart();
        Coupon couponObj = new Coupon();
        JSONArray cart_have_updates = jsonObject.optJSONArray("cart_have_updates");
        cartObj.setCart_have_updates(cart_have_updates.optJSONObject(0).optInt("@value"));

        JSONArray cart_have_updates_message = jsonObject.optJSONArray("cart_have_updates_message");
        String cartHaveUpdatesMessage = cart_have_updates_message.optJSONObject(0).optString("@value");
        cartObj.setCart_have_updates_message(cartHaveUpdatesMessage);

        JSONArray coupon_value = jsonObject.optJSONArray("coupon_value");
        cartObj.setCoupon_value(coupon_value.optJSONObject(0).optString("@value"));

        JSONArray coupon_code = jsonObject.optJSONArray("coupon_code");
        cartObj.setCoupon_code(coupon_code.optJSONObject(0).optString("@value"));

        JSONArray coupon_value_formatted = jsonObject.optJSONArray("coupon_value_formatted");
        cartObj.setCoupon_value_formatted(coupon_value_formatted.optJSONObject(0).optString("@value"));

        JSONArray id_cart = jsonObject.optJSONArray("id_cart");
        cartObj.setId_cart(id_cart.optJSONObject(0).optInt("@value"));

        // units_meta, cart_units and bundles each pass the first element's "@value" array to
        // ApiManagerUtils. They pass null instead when the array is empty or its first element is
        // not an object.
        if (jsonObject.has("units_meta")) {
            JSONArray unitsMeta = jsonObject.optJSONArray("units_meta");
            cartObj.setUnitsMeta(ApiManagerUtils.getUnitMetaMap(unitsMeta.length() > 0 ? unitsMeta.optJSONObject(0) != null ? unitsMeta.optJSONObject(0).optJSONArray("@value") : null : null));
        }
        if (jsonObject.has("cart_units")) {
            JSONArray cartUnits = jsonObject.optJSONArray("cart_units");
            cartObj.setCartUnits(ApiManagerUtils.getcartUnits(cartUnits.length() > 0 ? cartUnits.optJSONObject(0) != null ? cartUnits.optJSONObject(0).optJSONArray("@value") : null : null));
        }
        if (jsonObject.has("bundles")) {
            JSONArray bundles = jsonObject.optJSONArray("bundles");
            // getBundleUnits gets true as its second argument, the same flag GetCartV3Response
            // passes.
            cartObj.setBundleUnits(ApiManagerUtils.getBundleUnits(bundles.length() > 0 ? bundles.optJSONObject(0) != null ? bundles.optJSONObject(0).optJSONArray("@value") : null : null, true));
        }
        // Each disclaimer field is set only when its array is non-empty and its first element is
        // an object.
        if (jsonObject.has("disclaimer_msg")) {
            JSONArray disclaimerMsgArray = jsonObject.optJSONArray("disclaimer_msg");
            JSONObject disclaimerMsg = disclaimerMsgArray.length() > 0 ? disclaimerMsgArray.optJSONObject(0) : null;
            if (disclaimerMsg != null)
                cartObj.setDisclaimerMsg(disclaimerMsg.optString("@value"));
        }
        if (jsonObject.has("disclaimer_url")) {
            JSONArray disclaimerUrlArray = jsonObject.optJSONArray("disclaimer_url");
            JSONObject disclaimerUrl = disclaimerUrlArray.length() > 0 ? disclaimerUrlArray.optJSONObject(0) : null;
            if (disclaimerUrl != null)
                cartObj.setDisclaimerUrl(disclaimerUrl.optString("@value"));
        }
        if (jsonObject.has("disclaimer_url_title")) {
            JSONArray disclaimerUrlTitleArray = jsonObject.optJSONArray("disclaimer_url_title");
            JSONObject disclaimerUrlTitle = disclaimerUrlTitleArray.length() > 0 ? disclaimerUrlTitleArray.optJSONObject(0) : null;
            if (disclaimerUrlTitle != null)
                cartObj.setDisclaimerUrlTitle(disclaimerUrlTitle.optString("@value"));
        }

        if (jsonObject.has("disclaimer_read_more")) {
            JSONArray disclaimerUrlTextArray = jsonObject.optJSONArray("disclaimer_read_more");
            JSONObject disclaimerUrlText = disclaimerUrlTextArray.length() > 0 ? disclaimerUrlTextArray.optJSONObject(0) : null;
            if (disclaimerUrlText != null)
                cartObj.setDisclaimerUrlText(disclaimerUrlText.optString("@value"));
        }

        // cart_discount must be an array, but its first element's "@value" may be missing, which
        // leaves cartDiscountObject null.
        JSONObject cartDiscountObject = jsonObject.optJSONArray("cart_discount").optJSONObject(0)
                .optJSONObject("@value");
        // The coupon copies its values from cartObj, so the coupon setters above must already have
        // run.
        couponObj.setCouponCode(cartObj.getCoupon_code());
        // coupon_value is held as text. tryParseDouble turns it into a number, which then passes
        // through getUnFormattedPriceAccToCountry and is stored back with String.valueOf. For
        // example, "15" ends as "15.0" if the conversion leaves it unchanged.
        double couponValue = ApiManagerUtils.tryParseDouble(cartObj.getCoupon_value());
        couponValue = ApiManagerUtils.getUnFormattedPriceAccToCountry(couponValue);
        couponObj.setCouponValue(String.valueOf(couponValue));
        couponObj.setCouponValueFormatted(cartObj.getCoupon_value_formatted());
        // A promotion is built only when promotion_campaign_2 exists. Otherwise getCartDiscount
        // gets null, and the discount holds the coupon alone.
        if (cartDiscountObject != null && cartDiscountObject.has("promotion_campaign_2"))
            cartObj.setCart_discount(getCartDiscount(cartDiscountObject, couponObj));
        else cartObj.setCart_discount(getCartDiscount(null, couponObj));

        // Runs last and swallows its own exceptions, so a bad saving field never loses the cart
        // parsed above.
        parseCartWaffarPromotion(cartObj, jsonObject);

        return cartObj;
    }

    /**
     * hashMap must hold the raw reply text under "response"; a fresh GetCartResponseObject is
     * filled and returned.
     */
    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> hashMap, BaseResponseObject baseResponseObj) throws SQException {
        GetCartResponseObject obj = new GetCartResponseObject();
        try {

            String response = hashMap.get("response").toString();
            JSONObject res = new JSONObject(response);
            // request[0].@nodes holds the errors block and result[0].@nodes the payload. Both are
            // read before the error count is checked, so a reply lacking either ends in
            // ApiParsingException.
            JSONObject requestNode = res.optJSONObject("@nodes").optJSONArray("request").optJSONObject(0).optJSONObject("@nodes");
            JSONObject error = requestNode.optJSONArray("errors").optJSONObject(0);
            JSONObject result = res.optJSONObject("@nodes").optJSONArray("result").optJSONObject(0).optJSONObject("@nodes");

            // count comes from the errors element's "@attributes"; optInt gives 0 when it is
            // absent, which is treated as no error.
            obj.setError(error.optJSONObject("@attributes").optInt("count"));
            // Any count of 1 or more takes the error branch. A count of 0 goes on to parse the
            // result.
            if (obj.getError() > 0) {
                Object errorCodeValue = error.optJSONObject("@nodes").optJSONArray("error").optJSONObject(0).opt("@value");
                // A missing error code or error detail becomes an empty string, not null.
                obj.setErrorType(errorCodeValue == null ? "" : errorCodeValue.toString());
                Object errorDetailsValue = error.optJSONObject("@nodes").optJSONArray("error_details").optJSONObject(0).opt("@value");
                obj.setErrorDetails(errorDetailsValue == null ? "" : errorDetailsValue.toString());

            } else {
                // The cart is optional: without it cart stays null, while id_session is still
                // read.
                if (result.optJSONArray("cart") != null) {
                    JSONObject cart = result.optJSONArray("cart").optJSONObject(0).optJSONObject("@nodes");
                    obj.setCart(getCartMethod(cart));
                }
                obj.setId_session(result.optJSONArray("id_session").optJSONObject(0).optString("@value"));


                // These per-unit errors sit at the top of the reply, beside request and result,
                // and are gathered even though the request error count was 0.
                if (res.optJSONObject("@nodes").has("errors")) {
                    JSONArray errors = res.optJSONObject("@nodes").optJSONArray("errors");
                    JSONObject errorsObj = errors.optJSONObject(0).optJSONObject("@nodes");
                    JSONArray errorList = errorsObj.optJSONArray("error");

                    obj.setErrorInObj(getNotAddedList(errorList));

                }
            }

            return obj;

        } catch (Exception ex) {
            // The stack trace is printed before the exception is wrapped, with its cause and a
            // fixed message.
            ex.printStackTrace();
            throw new ApiParsingException(ex, "Parsing Error in GetCartResponseObject");
        }
    }

    /**
     * Maps each error entry to a key. The key is its id_unit attribute or, when that is empty but
     * the code is not, the decimal hashCode of the code; e.g. an empty id_unit with code "abc"
     * gives key "96354". Entries that share a key overwrite earlier ones.
     */
    public HashMap<String, String> getNotAddedList(JSONArray jsonArray) {
        HashMap<String, String> notAddedList = new HashMap<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            String id_unit = jsonArray.optJSONObject(i).optJSONObject("@attributes").optString("id_unit");
            String error_code = jsonArray.optJSONObject(i).optString("@value");

            if (TextUtils.isEmpty(id_unit) && !TextUtils.isEmpty(error_code)) {
                notAddedList.put(String.valueOf(error_code.hashCode()), error_code);
            } else {
                notAddedList.put(id_unit, error_code);
            }

        }
        return notAddedList;
    }

    /**
     * The coupon is attached in both branches; only the promotion depends on json, and it is null
     * when json is null.
     */
    public CartDiscount getCartDiscount(JSONObject json, Coupon couponObj) throws Exception {
        CartDiscount cartDiscountObj = new CartDiscount();
        if (json == null) {
            cartDiscountObj.setPromotionCampaign(null);
            cartDiscountObj.setCoupon(couponObj);
        } else {
            cartDiscountObj.setPromotionCampaign(getPromotion(json.optJSONObject("promotion_campaign_2")));
            cartDiscountObj.setCoupon(couponObj);
        }
        return cartDiscountObj;
    }

    public PromotionCampaign getPromotion(JSONObject json) throws Exception {
        PromotionCampaign promotionCampaignObj = new PromotionCampaign();
        promotionCampaignObj.setCard_detail(getCardDetail(json.optJSONObject("card_detail")));
        promotionCampaignObj.setDiscount_message(json.optString("discount_message"));
        promotionCampaignObj.setDiscount_message_template(json.optString("discount_message_template"));

        double discountTotal = json.optDouble("discount_total");
        discountTotal = ApiManagerUtils.getUnFormattedPriceAccToCountry(discountTotal);
        promotionCampaignObj.setDiscount_total(String.valueOf(discountTotal));

        promotionCampaignObj.setDiscount_total_formatted(json.optString("discount_total_formatted"));

        double discountTotalPrice = json.optDouble("discount_total_price");
        discountTotalPrice = ApiManagerUtils.getUnFormattedPriceAccToCountry(discountTotalPrice);
        promotionCampaignObj.setDiscount_total_price(String.valueOf(discountTotalPrice));

        promotionCampaignObj.setPay_type(json.optString("pay_type"));
        promotionCampaignObj.setPay_type_logo(json.optString("pay_type_logo"));
        promotionCampaignObj.setPay_type_name(json.optString("pay_type_name"));
        promotionCampaignObj.setShould_show_name(json.optBoolean("should_show_name"));
        return promotionCampaignObj;
    }

    /**
     * regex and type become empty strings when absent, as optString does.
     */
    public CardDetail getCardDetail(JSONObject json) throws Exception {
        CardDetail carddetailObj = new CardDetail();
        carddetailObj.setRegex(json.optString("regex"));
        carddetailObj.setType(json.optString("type"));
        return carddetailObj;
    }

    public Cart getCart() {
        return cart;
    }

    public void setCart(Cart cart) {
        this.cart = cart;
    }

    public String getId_session() {
        return id_session;
    }

    public void setId_session(String id_session) {
        this.id_session = id_session;
    }

    /**
     * Reads the item array into a map through getItem; execution_time must be present.
     */
    private Items getItems(JSONObject jsonObject) throws Exception {
        Items itemsobj = new Items();
        itemsobj.setItem(getItem(jsonObject.optJSONArray("item")));
        itemsobj.setExecution_time(jsonObject.optJSONArray("execution_time").optJSONObject(0).optString("@value"));
        return itemsobj;
    }

    /**
     * Keys items by id, so a repeated id keeps only the last item, and an item without an id_item
     * array is stored under the id Item holds by default. Attributes are parsed only from a
     * non-empty attributes array.
     */
    private HashMap<Integer, Item> getItem(JSONArray jsonarray) throws Exception {
        HashMap<Integer, Item> itemsarrayobj = new HashMap<>();
        if (jsonarray != null) {
            for (int i = 0; i < jsonarray.length(); i++) {
                Item itemobj = new Item();
                JSONObject json = jsonarray.optJSONObject(i);
                JSONObject nodes = json.optJSONObject("@nodes");
                JSONArray attribute = nodes.optJSONArray("attributes");
                if (attribute != null && attribute.length() > 0) {
                    itemobj.setAttributes(getAttributes(attribute.optJSONObject(0).optJSONObject("@nodes")));
                }
                JSONArray id_item_array = nodes.optJSONArray("id_item");
                if (id_item_array != null && id_item_array.length() > 0) {
                    itemobj.setId_item(id_item_array.optJSONObject(0).optInt("@value"));
                }
                itemsarrayobj.put(itemobj.getId_item(), itemobj);
            }
        }
        return itemsarrayobj;
    }

    private LabelAndValue getTitleAndValue(JSONObject jsonObject) throws Exception {
        LabelAndValue titleAndValue = new LabelAndValue();

        if (jsonObject == null) {
            titleAndValue.setLabel("");
            titleAndValue.setValue("");
        } else {
            JSONArray label = jsonObject.optJSONArray("label");
            if (label != null) {
                if (label.length() > 0)
                    titleAndValue.setLabel(label.optJSONObject(0).optString("@value"));
                else titleAndValue.setLabel("");
            } else titleAndValue.setLabel("");

            JSONArray value = jsonObject.optJSONArray("value");
            if (value != null) {
                if (value.length() > 0)
                    titleAndValue.setValue(value.optJSONObject(0).optString("@value"));
                else titleAndValue.setValue("");
            } else titleAndValue.setValue("");
        }
        return titleAndValue;
    }

    public HashMap<String, String> getErrorInObj() {
        return errorInObj;
    }

    public void setErrorInObj(HashMap<String, String> errorInObj) {
        this.errorInObj = errorInObj;
    }

    /**
     * Each field is optional. The saving is read with optDouble and stored through String.valueOf,
     * so 12.5 becomes "12.5" and a non-numeric value becomes "NaN". An exception stops the
     * remaining fields, but the fields already set and the cart itself are kept.
     */
    private void parseCartWaffarPromotion(@NonNull Cart cartObj, @NonNull JSONObject jsonObject) {
        try {
            if (jsonObject.has("cart_waffar_promotion_saving"))
                cartObj.setCartWaffarPrmotionSaving(String.valueOf(jsonObject.optJSONArray("cart_waffar_promotion_saving").optJSONObject(0).optDouble("@value")));

            if (jsonObject.has("cart_waffar_promotion_saving_formatted"))
                cartObj.setCartWaffarPrmotionSavingFormatted(jsonObject.optJSONArray("cart_waffar_promotion_saving_formatted").optJSONObject(0).optString("@value"));

            if (jsonObject.has("cart_waffar_promotion_message"))
                cartObj.setCartWaffarPrmotionMessage(jsonObject.optJSONArray("cart_waffar_promotion_message").optJSONObject(0).optString("@value"));

            if (jsonObject.has("cart_waffar_promotion_saving_color"))
                cartObj.setCartWaffarPrmotionSavingColor(jsonObject.optJSONArray("cart_waffar_promotion_saving_color").optJSONObject(0).optString("@value"));

        } catch (Exception ex) {
            // No need to handle here
        }
    }
}
