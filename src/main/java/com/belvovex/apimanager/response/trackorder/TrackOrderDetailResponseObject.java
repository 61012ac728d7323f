/*
 * Turns a track-order API response, given as a map with a "meta" JSON object and a "data" JSON
 * object, into a TrackOrderDetailResponseObject. getResponseModel copies paging and status strings
 * from meta, then getAllData builds one Orders from data with its shipments, units, bundles,
 * address and station, payment totals and IFD info. Units are parsed first; setBundleInUnit then
 * moves units of IDEN or NON-IDEN bundles out of the loose list into BundleUnit groups, and
 * setUnitDataParsing indexes both by shipment id and by return shipment id in maps held on the
 * Orders. checkForShipmentKeyError finally drops shipments that nothing in those maps refers to.
 * Any exception that escapes the local catches is rethrown as ApiParsingException, so one
 * malformed field fails the whole response.
 */
package com.belvovex.apimanager.response.trackorder;

import android.text.TextUtils;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.newordersummaryshipping.KycDetails;
import com.belvovex.apimanager.response.ordersummarygetshipping.Station;
import com.belvovex.apimanager.response.selfreturn.NonReturnableRestrictedItem;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parsed results sit in public fields with plain accessors, and the paging, status and error
 * fields go through BaseResponseObject setters. getResponseModel fills a freshly created instance
 * and returns it rather than filling the one it is called on.
 */
public class TrackOrderDetailResponseObject extends BaseResponseObject {

    /**
     * Holds exactly one Orders after a parse whose data is a JSON object, since getAllData always
     * wraps a single order; stays null when data is missing or not an object.
     */
    public ArrayList<Orders> listOrders;
    /**
     * Starts true and getResponseModel never changes it; the per-order enable_self_return flag is
     * stored on each Orders instead.
     */
    public boolean hasSelfReturn = true;
    /**
     * Set only when the data object contains a "kyc" key; null otherwise.
     */
    public KycDetails kycDetails;

    /**
     * date and execution_time are not read from the response by this parser and change only
     * through their setters.
     */
    public String date;
    public String execution_time;

    /**
     * Stays false unless data holds a nonzero numeric enable_self_cancellation value.
     */
    public boolean hasSelfCancellation;

    public String getDate() {
        return date;
    }

    public String getExecution_time() {
        return execution_time;
    }

    public KycDetails getKycDetails() {
        return kycDetails;
    }

    public ArrayList<Orders> getOrders() {
        return listOrders;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> map, BaseResponseObject baseResponseObject) throws SQException {
        TrackOrderDetailResponseObject trackOrderDetailResponseObject = new TrackOrderDetailResponseObject();
        try {
            // A missing "meta" entry gives null and the next line throws NullPointerException; a
            // value of another type throws ClassCastException; both are wrapped below.
            JSONObject meta = (JSONObject) map.get("meta");
            if (meta.has("page")) {
                trackOrderDetailResponseObject.setPage(meta.optString("page"));
            }
            if (meta.has("pages")) {
                trackOrderDetailResponseObject.setPages(meta.optString("pages"));
            }
            if (meta.has("response")) {
                trackOrderDetailResponseObject.setResponse(meta.optString("response"));
            }
            if (meta.has("showing")) {
                trackOrderDetailResponseObject.setShowing(meta.optString("showing"));
            }
            if (meta.has("total")) {
                trackOrderDetailResponseObject.setTotal(meta.optString("total"));
            }

            if (meta.has("status"))
                trackOrderDetailResponseObject.setStatus(meta.optString("status"));

            // optString returns "" for an absent key, so error details are set only when meta
            // carries a non-empty message.
            String message = meta.optString("message");
            if (!TextUtils.isEmpty(message))
                trackOrderDetailResponseObject.setErrorDetails(message);

            JSONObject jsonDataObject = null;
            // Only a JSON object is accepted; a missing, array or string "data" leaves orders and
            // KYC details null while the meta fields are still returned.
            Object dataObject = map.get("data");
            if (dataObject instanceof JSONObject) {
                jsonDataObject = (JSONObject) dataObject;
            }
            if (jsonDataObject != null) {
                // The flag is numeric: optInt yields 0 for a non-numeric value such as the string
                // "true", so only a nonzero number enables self cancellation.
                if (jsonDataObject.has("enable_self_cancellation"))
                    trackOrderDetailResponseObject.setHasSelfCancellation(jsonDataObject.optInt("enable_self_cancellation") != 0);

                // Runs whatever order keys exist; an empty data object still yields one Orders
                // with default values.
                trackOrderDetailResponseObject.setOrders(getAllData(jsonDataObject));

                if (jsonDataObject.has("kyc")) {
                    trackOrderDetailResponseObject.setKycDetails(getKycObject(jsonDataObject));
                }
            }
        } catch (Exception e) {
            throw new ApiParsingException(e, "Parsing Error in" + TrackOrderDetailResponseObject.class.getCanonicalName());
        }
        return trackOrderDetailResponseObject;
    }

    public boolean hasSelfReturn() {
        return hasSelfReturn;
    }

    public boolean isHasSelfCancellation() {
        return hasSelfCancellation;
    }


    public void setDate(String date) {
        this.date = date;
    }

    public void setExecution_time(String execution_time) {
        this.execution_time = execution_time;
    }

    public void setHasSelfCancellation(boolean hasSelfCancellation) {
        this.hasSelfCancellation = hasSelfCancellation;
    }

    public void setHasSelfReturn(boolean hasSelfReturn) {
        this.hasSelfReturn = hasSelfReturn;
    }


    public void setKycDetails(KycDetails kycDetails) {
        this.kycDetails = kycDetails;
    }

    public void setOrders(ArrayList<Orders> listOrders) {
        this.listOrders = listOrders;
    }

    /**
     * Called only after the caller confirmed the "kyc" key, but optJSONObject returns null when
     * that value is JSON null or not an object, and the next access then throws, failing the
     * parse. Top-level KYC fields fall back to false, "" and 0 when absent.
     */
    private KycDetails getKycObject(JSONObject dataObject) {
        JSONObject kycObject = dataObject.optJSONObject("kyc");
        KycDetails details = new KycDetails();
        details.setKycRequired(kycObject.optBoolean("kyc_is_required"));
        details.setKycMessage(kycObject.optString("message"));
        details.setKyc_level(kycObject.optInt("kyc_level"));
        details.setNeed_document(kycObject.optInt("need_document"));
        // Holder name, document id and national id are filled only when "document" is a nested
        // object; otherwise they keep the KycDetails defaults.
        if (kycObject.optJSONObject("document") != null) {
            JSONObject documentObject = kycObject.optJSONObject("document");
            details.setHolderName(documentObject.optString("holder_name"));
            details.setIdDocument(documentObject.optLong("id_document"));
            details.setNationalId(documentObject.optString("national_id"));
        }
        return details;
    }

    /**
     * Card number and brand are set only when their keys exist, so a card_info object without them
     * yields a PaymentInformation with unset fields.
     */
    private PaymentInformation getPaymentInfo(JSONObject cardInfoObject) {
        PaymentInformation information = new PaymentInformation();
        if (cardInfoObject.has("number"))
            information.setCardnumber(cardInfoObject.optString("number"));
        if (cardInfoObject.has("brand"))
            information.setCardbrand(cardInfoObject.optString("brand"));
        return information;
    }

    /**
     * Unlike the shipment helpers, country code, city prefix and landline are always set, with ""
     * for any missing key; getPhoneData below follows the same rule.
     */
    private HouseNumber getHouseNo(JSONObject json) {
        HouseNumber houseNumber = new HouseNumber();
        houseNumber.setCountry_code(json.optString("country_code"));
        houseNumber.setCity_prefix(json.optString("city_prefix"));
        houseNumber.setLandline_number(json.optString("landline_number"));
        return houseNumber;
    }

    private Phone getPhoneData(JSONObject jsonObject) {
        Phone phone = new Phone();
        phone.setCountry_code(jsonObject.optString("country_code"));
        phone.setOperator_prefix(jsonObject.optString("operator_prefix"));
        phone.setMobile_number(jsonObject.optString("mobile_number"));
        return phone;
    }

    /**
     * Both values are copied as raw strings, "" when absent; neither the URL nor the AWB is
     * checked.
     */
    private TrackingDetails getTracking(JSONObject jsonObjectTracking) {
        TrackingDetails trackingDetails = new TrackingDetails();
        trackingDetails.setTracking_url(jsonObjectTracking.optString("tracking_url"));
        trackingDetails.setAWB(jsonObjectTracking.optString("AWB"));
        return trackingDetails;
    }

    /**
     * Shared by the expected delivery from and to ranges; the datetime and timezone strings are
     * stored as received, with no date parsing.
     */
    private ExpectedDeliveryDateFrom getDelivery(JSONObject jsonObjectDelivery) {
        ExpectedDeliveryDateFrom deliveryDateFrom = new ExpectedDeliveryDateFrom();
        deliveryDateFrom.setDatetime(jsonObjectDelivery.optString("datetime"));
        deliveryDateFrom.setTimezone(jsonObjectDelivery.optString("timezone"));
        return deliveryDateFrom;
    }

    /**
     * Builds one Shipments from a shipments array entry. Scalar fields are set only when their
     * keys exist; nested objects are parsed only when the value really is an object, so a JSON
     * null or a string in their place leaves that part unset instead of failing.
     */
    private Shipments getShipment(JSONObject shipmentJson) {
        Shipments shipments = new Shipments();
        if (shipmentJson.has("id"))
            shipments.setShipmentId(shipmentJson.optString("id"));

        if (shipmentJson.has("service_label"))
            shipments.setService_label(shipmentJson.optString("service_label"));

        if (shipmentJson.has("service_provider"))
            shipments.setService_provider(shipmentJson.optString("service_provider"));

        if (shipmentJson.has("service_time"))
            shipments.setService_time(shipmentJson.optString("service_time"));

        if (shipmentJson.has("tracking_details")) {
            JSONObject jsonObjectTracking = shipmentJson.optJSONObject("tracking_details");
            if (jsonObjectTracking != null)
                shipments.setTrackingDetails(getTracking(jsonObjectTracking));
        }
        if (shipmentJson.has("expected_delivery_date_from")) {
            JSONObject jsonObjectDelivery = shipmentJson.optJSONObject("expected_delivery_date_from");
            if (jsonObjectDelivery != null)
                shipments.setExpected_delivery_date_from(getDelivery(jsonObjectDelivery));
        }
        if (shipmentJson.has("expected_delivery_date_to")) {
            JSONObject jsonObjectDelivery = shipmentJson.optJSONObject("expected_delivery_date_to");
            if (jsonObjectDelivery != null)
                shipments.setExpected_delivery_date_to(getDelivery(jsonObjectDelivery));
        }
        // is_premium is kept as a string while is_pickup and is_return go through optInt, which
        // gives 0 for non-numeric values.
        if (shipmentJson.has("is_premium"))
            shipments.setIs_premium(shipmentJson.optString("is_premium"));

        if (shipmentJson.has("is_pickup"))
            shipments.setIs_pickup(shipmentJson.optInt("is_pickup"));

        if (shipmentJson.has("is_return"))
            shipments.setIs_return(shipmentJson.optInt("is_return"));

        if (shipmentJson.has("shipping_fees"))
            shipments.setShipping_fees(shipmentJson.optString("shipping_fees"));

        // When cbt_document is present but not an object, parseDocumentConfig returns null and the
        // shipment's document config is set to null.
        if (shipmentJson.has("cbt_document")) {
            Shipments.DocumentConfig config = parseDocumentConfig(shipments, shipmentJson.optJSONObject("cbt_document"));

            // The shipment-level is_cbt is applied after parseDocumentConfig, so it overrides any
            // is_CBT read from inside cbt_document; for example is_CBT true inside with is_cbt 0
            // outside ends as false. With no config object, is_cbt is read and dropped.
            if (shipmentJson.has("is_cbt")) {
                boolean isCbt = shipmentJson.optInt("is_cbt") != 0;
                if (config != null) {
                    config.setCBT(isCbt);
                }
            }

            shipments.setDocumentConfig(config);
        }
        // optInt truncates a fractional fee, so 12.75 is stored as 12; the formatted string below
        // keeps the display value.
        if (shipmentJson.has("shipment_landing_fees")) {
            shipments.setTotalShipmentIfd(shipmentJson.optInt("shipment_landing_fees"));
        }
        if (shipmentJson.has("shipment_landing_fees_formatted")) {
            shipments.setTotalShipmentIfdFormatted(shipmentJson.optString("shipment_landing_fees_formatted"));
        }

        return shipments;
    }

    /**
     * Returns null for a null object, which is how a non-object cbt_document arrives here. Each
     * field is set only when its key exists.
     */
    private Shipments.DocumentConfig parseDocumentConfig(Shipments shipments, JSONObject object) {
        if (object == null)
            return null;

        // DocumentConfig is an inner class, so it is created through the owning Shipments instance
        // and is tied to that shipment.
        Shipments.DocumentConfig cbtDocument = shipments.new DocumentConfig();
        if (object.has("required"))
            cbtDocument.setDocumentRequired(object.optInt("required") != 0);

        if (object.has("status"))
            cbtDocument.setDocumentStatus(object.optString("status"));

        if (object.has("message"))
            cbtDocument.setDocumentMessage(object.optString("message"));

        // hasDocument is taken from isValidStringValue of the same id string, so it is recorded
        // only when an "id" key exists; without the key, both id and hasDocument keep their
        // defaults.
        if (object.has("id")) {
            String idDocument = object.optString("id");
            cbtDocument.setIdDocument(idDocument);

            cbtDocument.setHasDocument(isValidStringValue(idDocument));
        }

        // optBoolean accepts a JSON boolean or the string "true" in any case; anything else,
        // including the number 1, reads as false.
        if (object.has("is_CBT")) {
            cbtDocument.setCBT(object.optBoolean("is_CBT"));
        }

        if (object.has("required_document_type")) {
            cbtDocument.setRequiredDocumentType(object.optString("required_document_type"));
        }

        return cbtDocument;
    }

    /**
     * Parsing for Restricted item from list response
     */
    private void parsingForRestrictedItem(Units units, JSONObject jsonObject) {
        // The flag is stored even when false; the explanatory texts are parsed only for a
        // restricted item whose not_eligible_to_return value is an object, each missing text
        // becoming "".
        boolean isRestricted = jsonObject.optBoolean("is_restricted_item");
        units.setRestrictedItem(isRestricted);
        if (isRestricted && jsonObject.has("not_eligible_to_return")) {
            JSONObject finalObjectInfo = jsonObject.optJSONObject("not_eligible_to_return");
            if (finalObjectInfo != null) {
                String returnTitle = finalObjectInfo.optString("return_title");
                String returnPolicyLabel = finalObjectInfo.optString("return_policy_label");
                String returnPolicyLink = finalObjectInfo.optString("return_policy_link");
                String contactUsHtml = finalObjectInfo.optString("contact_us_html");

                NonReturnableRestrictedItem nonReturnableRestrictedItem = new NonReturnableRestrictedItem();
                nonReturnableRestrictedItem.setTitle(returnTitle);
                nonReturnableRestrictedItem.setReturnPolicyLabel(returnPolicyLabel);
                nonReturnableRestrictedItem.setReturnPolicyLink(returnPolicyLink);
                nonReturnableRestrictedItem.setContactUsHtml(contactUsHtml);

                units.setNonReturnableRestrictedItem(nonReturnableRestrictedItem);
            }
        }
    }

    /**
     * Turns the order_units array into Units in array order; a null array gives an empty list.
     * Most fields are copied only when their key exists, so absent keys keep the Units defaults.
     */
    private ArrayList<Units> getUnitShipmentMethod(JSONArray order_units) {
        ArrayList<Units> units = new ArrayList<Units>();
        if (order_units != null) {
            for (int size = 0; size < order_units.length(); size++) {
                Units units_object = new Units();
                // A non-object entry yields null here and the following has call throws, failing
                // the whole response parse.
                JSONObject jsonObjectUnit = order_units.optJSONObject(size);
                if (jsonObjectUnit.has("bundle_id")) {
                    units_object.setId_bundle(jsonObjectUnit.optString("bundle_id"));
                }

                if (jsonObjectUnit.has("unit_id")) {
                    units_object.setId_unit(jsonObjectUnit.optString("unit_id"));
                }
                if (jsonObjectUnit.has("order_unit_id")) {
                    units_object.setId_order_unit(jsonObjectUnit.optString("order_unit_id"));
                }
                if (jsonObjectUnit.has("shipment_id")) {
                    units_object.setId_shipment(jsonObjectUnit.optString("shipment_id"));
                }
                if (jsonObjectUnit.has("return_shipment_id")) {
                    units_object.setReturn_shipment_id(jsonObjectUnit.optString("return_shipment_id"));
                }
                if (jsonObjectUnit.has("item_id")) {
                    units_object.setId_item(jsonObjectUnit.optString("item_id"));
                }
                // Only a warranty object is read; a JSON null value yields null and the has call
                // throws. Within it, empty strings are skipped so the Units default stays;
                // price_formatted is the display text and price the raw number later used for the
                // order's warranty fees.
                if (jsonObjectUnit.has("warranty")) {
                    JSONObject jsonObjectUnitPrice = jsonObjectUnit.optJSONObject("warranty");
                    if (jsonObjectUnitPrice.has("price_formatted")) {
                        String price = jsonObjectUnitPrice.optString("price_formatted");
                        if (!TextUtils.isEmpty(price)) {
                            units_object.setWarranty_price(price);
                        }
                    }
                    if (jsonObjectUnitPrice.has("price")) {
                        String price = jsonObjectUnitPrice.optString("price");
                        if (!TextUtils.isEmpty(price)) {
                            units_object.setWarranty_price_raw(price);
                        }
                    }
                    if (jsonObjectUnitPrice.has("label")) {
                        String warranty_title = "";
                        warranty_title = jsonObjectUnitPrice.optString("label");
                        if (!TextUtils.isEmpty(warranty_title)) {
                            units_object.setWarranty_title(warranty_title);
                        }
                    }
                }
                if (jsonObjectUnit.has("price")) {
                    units_object.setPrice(jsonObjectUnit.optString("price"));
                }
                if (jsonObjectUnit.has("seller")) {
                    units_object.setSeller(jsonObjectUnit.optString("seller"));
                }
                if (jsonObjectUnit.has("seller_rating")) {
                    units_object.setSeller_rating(jsonObjectUnit.optString("seller_rating"));
                }
                if (jsonObjectUnit.has("shipping_rate")) {
                    units_object.setShipping_rate(jsonObjectUnit.optString("shipping_rate"));
                }
                if (jsonObjectUnit.has("condition")) {
                    units_object.setUnit_condition(jsonObjectUnit.optString("condition"));
                }
                if (jsonObjectUnit.has("label")) {
                    units_object.setTitle(jsonObjectUnit.optString("label"));
                }
                // Image entries become strings through geImageList; a non-array value gives an
                // empty list.
                if (jsonObjectUnit.has("images")) {

                    units_object.setImages(geImageList(jsonObjectUnit.optJSONArray("images")));
                }
                if (jsonObjectUnit.has("quantity")) {
                    units_object.setQuantity(1);
                }
                // Numeric flag: any nonzero value enables review writing, while 0 or a non-numeric
                // value disables it.
                if (jsonObjectUnit.has("can_write_review")) {
                    units_object.setCanWriteReview(jsonObjectUnit.optInt("can_write_review") != 0);
                }
                // Always set, with "" when the key is missing.
                units_object.setWrite_review(jsonObjectUnit.optString("write_review"));
                if (jsonObjectUnit.has("item_rate")) {
                    units_object.setItem_rate(jsonObjectUnit.optInt("item_rate"));
                }

                if (jsonObjectUnit.has("item_rate")) {
                    units_object.setItem_rate(jsonObjectUnit.optInt("item_rate"));
                }
                jsonObjectUnit.has("item_rate_reasons");
                if (jsonObjectUnit.has("item_review")) {
                    units_object.setItem_review(jsonObjectUnit.optString("item_review"));
                }
                if (jsonObjectUnit.has("note")) {
                    units_object.setOffer_note(jsonObjectUnit.optString("note"));
                }
                // setStatusData needs an object, so a non-object status throws there. The status
                // value is also copied into the unit status when non-empty.
                if (jsonObjectUnit.has("status")) {
                    units_object.setStatus(setStatusData(jsonObjectUnit.optJSONObject("status")));
                    Status status = units_object.getStatus();
                    if (status != null && !TextUtils.isEmpty(status.getValue())) {
                        units_object.setUnit_status(status.getValue());
                    }
                }
                // The id must be a numeric string: a missing id gives "" and Integer.parseInt
                // throws, as does a non-object shipment_status, failing the whole parse. The
                // remaining fields default to "".
                if (jsonObjectUnit.has("shipment_status")) {
                    JSONObject jsonObjectShipmentStatus = jsonObjectUnit.optJSONObject("shipment_status");
                    units_object.setId_shipment_status(Integer.parseInt(jsonObjectShipmentStatus.optString("id")));
                    units_object.setShipment_status_message_key(jsonObjectShipmentStatus.optString("key"));
                    units_object.setShipment_status(jsonObjectShipmentStatus.optString("label"));
                    units_object.setShipment_status_description(jsonObjectShipmentStatus.optString("description_value"));
                    units_object.setShipment_status_description_message_key(jsonObjectShipmentStatus.optString("description_key"));
                }
                // Unlike shipment_status, a non-object return_shipment_status is skipped here, but
                // when it is an object its id still must parse as an integer.
                if (jsonObjectUnit.has("return_shipment_status")) {
                    if (jsonObjectUnit.optJSONObject("return_shipment_status") != null) {
                        JSONObject jsonObjectShipmentStatus = jsonObjectUnit.optJSONObject("return_shipment_status");
                        units_object.setReturn_id_shipment_status(Integer.parseInt(jsonObjectShipmentStatus.optString("id")));

                        // a literal "null" key is not stored
                        String key = jsonObjectShipmentStatus.optString("key");
                        if (TextUtils.isEmpty(key) || !key.equalsIgnoreCase("null")) {
                            units_object.setReturn_shipment_status_message_key(key);
                        }

                        // a literal "false" label is not stored
                        String label = jsonObjectShipmentStatus.optString("label");
                        if (TextUtils.isEmpty(label) || !label.equalsIgnoreCase("false")) {
                            units_object.setReturn_shipment_status(label);
                        }
                        // Description and its message key are stored as received, "" when missing.
                        units_object.setReturn_shipment_status_description(jsonObjectShipmentStatus.optString("description_value"));
                        units_object.setReturn_shipment_status_description_message_key(jsonObjectShipmentStatus.optString("description_key"));
                    }
                }

                if (jsonObjectUnit.has("serial_number")) {
                    units_object.setUnit_serial_number(jsonObjectUnit.optString("serial_number"));
                }

                // optInt truncates a fractional discount; discount_formatted keeps the display
                // text.
                if (jsonObjectUnit.has("discount")) {
                    units_object.setUnit_discount(jsonObjectUnit.optInt("discount"));
                }
                if (jsonObjectUnit.has("discount_formatted")) {
                    units_object.setUnitDiscountFormatted(jsonObjectUnit.optString("discount_formatted"));
                }

                if (jsonObjectUnit.has("discount_message")) {
                    units_object.setUnit_discount_message(jsonObjectUnit.optString("discount_message"));
                }

                // Numeric flag; any nonzero value marks the unit as returnable.
                if (jsonObjectUnit.has("is_eligible_to_return")) {
                    units_object.setEligibleToReturn(jsonObjectUnit.optInt("is_eligible_to_return") != 0);
                }

                // show_cancel_button and is_ags use optBoolean, so only true or the string "true"
                // set them.
                if (jsonObjectUnit.has("show_cancel_button")) {
                    units_object.setShowCancelButton(jsonObjectUnit.optBoolean("show_cancel_button"));
                }
                if (jsonObjectUnit.has("is_ags")) {
                    units_object.setAGS(jsonObjectUnit.optBoolean("is_ags"));
                }
                if (jsonObjectUnit.has("return_window_message"))
                    units_object.setReturnWindowMessage(jsonObjectUnit.optString("return_window_message"));

                // Non-Returnable
                if (jsonObjectUnit.has("is_restricted_item")) {
                    // Reached only when the key exists; parsingForRestrictedItem then records the
                    // flag and any non-return texts.
                    parsingForRestrictedItem(units_object, jsonObjectUnit);
                }
                // Every entry is added, even one with no recognised keys.
                units.add(units_object);


            }

        }
        return units;
    }

    /**
     * Groups units into BundleUnit objects for bundles whose type is IDEN or NON-IDEN, matching a
     * unit's bundle_id to the bundle's id_bundle. It mutates the passed list: matched units are
     * removed from it at the end, so setUnitDataParsing sees only loose units afterwards. Matched
     * units with a positive return_shipment_id also get a per-return-shipment bundle copy. Bundles
     * of other types produce nothing here, and their units stay in the loose list.
     */
    private ArrayList<BundleUnit> setBundleInUnit(JSONArray jsonArrayBundle, ArrayList<Units> units) {
        // Collects every matched unit across all bundles; removal waits until after the loops so
        // the index loop over units is not disturbed.
        ArrayList<Units> remove_bundle_unit = new ArrayList<Units>();
        ArrayList<BundleUnit> bundleUnits = new ArrayList<BundleUnit>();
        if (jsonArrayBundle != null) {
            // Set when any bundle has an IDEN or NON-IDEN type.
            boolean isBundleIden = false;

            // iterate over the bundles
            for (int j = 0; j < jsonArrayBundle.length(); j++) {
                JSONObject jsonObjectBundle = jsonArrayBundle.optJSONObject(j);
                BundleUnit bundle_object = new BundleUnit();
                // Reset per bundle, so the same return shipment id under two bundles creates one
                // copy per bundle.
                ArrayList<String> return_bundle_shipment_ids = new ArrayList<String>();
                ArrayList<Units> tempUnitList = new ArrayList<>();
                // The bundle's key is id_bundle while units carry bundle_id; the two strings must
                // match exactly.
                String bundle_Id = jsonObjectBundle.optString("id_bundle");
                bundle_object.setId_bundle(bundle_Id);
                bundle_object.setBundle_discount(jsonObjectBundle.optInt("discount"));
                bundle_object.setBundle_image(jsonObjectBundle.optString("image"));
                bundle_object.setBundle_is_fbs(jsonObjectBundle.optBoolean("is_fbs"));
                // optDouble yields NaN when price is missing or non-numeric.
                bundle_object.setBundle_price(jsonObjectBundle.optDouble("price"));
                bundle_object.setBundle_price_formatted(jsonObjectBundle.optString("price_formatted"));
                bundle_object.setBundle_title(jsonObjectBundle.optString("label"));
                if (jsonObjectBundle.has("qty")) {
                    bundle_object.setBundle_quantity(jsonObjectBundle.optInt("qty"));
                }

                if (jsonObjectBundle.has("original_quantity")) {
                    bundle_object.setOriginal_quantity(jsonObjectBundle.optInt("original_quantity"));
                }

                // bundle_type wins when both keys exist; with neither, the type stays "" and the
                // bundle is treated as non-IDEN.
                String bundleType = "";

                if (jsonObjectBundle.has("bundle_type")) {
                    bundleType = jsonObjectBundle.optString("bundle_type");
                } else if (jsonObjectBundle.has("type")) {
                    bundleType = jsonObjectBundle.optString("type");
                }

                bundle_object.setBundle_type(bundleType);

                // The comparison ignores case, so "iden" and "Non-Iden" also qualify.
                if (!TextUtils.isEmpty(bundleType) && ("IDEN".equalsIgnoreCase(bundleType)
                        || "NON-IDEN".equalsIgnoreCase(bundleType))) {
                    bundle_object.setBundleIDEN(true);
                    isBundleIden = true;
                } else bundle_object.setBundleIDEN(false);


                if (!TextUtils.isEmpty(bundleType) && ("IDEN".equalsIgnoreCase(bundleType)
                        || "NON-IDEN".equalsIgnoreCase(bundleType))) { // In case of Iden Bundle Type , we need to trim
                    if (units != null && units.size() > 0) {

                        for (int i = 0; i < units.size(); i++) {
                            Units unitObj = units.get(i);
                            String unitBundleId = units.get(i).getId_bundle();
                            // Both ids must be non-empty; for example a bundle with id_bundle "55"
                            // claims units whose bundle_id is "55", while units without a
                            // bundle_id never match.
                            if (!TextUtils.isEmpty(bundle_Id) && !TextUtils.isEmpty(unitBundleId) && bundle_Id.equals(unitBundleId)) {
                                remove_bundle_unit.add(unitObj);
                                tempUnitList.add(unitObj);
                                // Each match overwrites the bundle's shipment id, so it ends as
                                // the shipment id of the last matching unit.
                                bundle_object.setId_shipment(unitObj.getId_shipment());
                                String returnBundleShipmentId = unitObj.getReturn_shipment_id();
                                // A missing or empty return_shipment_id means no return
                                // shipment. A non-numeric one throws NumberFormatException outside
                                // any local catch, which aborts the whole response parse. Only
                                // values above zero split the unit into a per-return-shipment
                                // bundle copy.
                                if (!TextUtils.isEmpty(returnBundleShipmentId) && Integer.parseInt(returnBundleShipmentId) > 0) {
                                    // The first unit seen with a given return shipment id creates
                                    // a new BundleUnit copied from the bundle JSON, holding just
                                    // that unit and tagged with the return id, and appends it to
                                    // the result at once.
                                    if (!return_bundle_shipment_ids.contains(returnBundleShipmentId)) {
                                        ArrayList<Units> tempSubUnitList = new ArrayList<Units>();
                                        BundleUnit bundleUnitObject = bundleUnitsObjReturn(jsonObjectBundle, new BundleUnit());
                                        bundleUnitObject.setId_shipment(unitObj.getId_shipment());
                                        tempSubUnitList.add(unitObj);
                                        bundleUnitObject.setUnits(tempSubUnitList);
                                        bundleUnitObject.setReturn_bundle_shipment_id(returnBundleShipmentId);
                                        bundleUnits.add(bundleUnitObject);
                                        return_bundle_shipment_ids.add(returnBundleShipmentId);
                                    } else {
                                        // A repeated return shipment id appends the unit to the
                                        // unit list of the last BundleUnit in the result, which at
                                        // this point is the most recently created return copy of
                                        // the current bundle.
                                        try {
                                            if (Integer.parseInt(returnBundleShipmentId) > 0) {
                                                if (return_bundle_shipment_ids.contains(returnBundleShipmentId)) {
                                                    if (bundleUnits != null && !bundleUnits.isEmpty()) {
                                                        BundleUnit bundleUnitSub = bundleUnits.get(bundleUnits.size() - 1);
                                                        ArrayList<Units> tempSubUnits = bundleUnitSub.getUnits();
                                                        if (tempSubUnits == null)
                                                            tempSubUnits = new ArrayList<Units>();

                                                        tempSubUnits.add(unitObj);
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                            }
                        }

                    }
                    // The main bundle object carries all matched units, including those also
                    // placed in return copies, and is appended after its return copies; a
                    // qualifying bundle with no matching unit is dropped.
                    if (tempUnitList.size() > 0) {
                        bundle_object.setUnits(tempUnitList);
                        bundleUnits.add(bundle_object);
                    }


                }
            }
            if (!isBundleIden && bundleUnits.size() > 0) {
                bundleUnits.clear();
            }
        }
        // Each matched unit is removed from the passed list by comparing numeric unit ids. A null
        // or non-numeric unit id makes Long.parseLong throw, which ends the removal loop early;
        // units not yet removed stay loose while the bundles are still returned.
        try {
            if (remove_bundle_unit.size() > 0) {
                for (Units unitBundle : remove_bundle_unit) {
                    long id_unit = Long.parseLong(unitBundle.getId_unit());
                    if (units != null && units.size() > 0) {
                        for (int i = 0; i < units.size(); i++) {
                            long id_i = Long.parseLong(units.get(i).getId_unit());
                            if (id_unit == id_i) {
                                // Only the first unit with the same id is removed, and break exits
                                // before the shifted index could skip an element.
                                units.remove(i);
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Contains main bundles and return copies; empty when the bundle array is null or nothing
        // matched.
        return bundleUnits;
    }

    /**
     * Copies the bundle's JSON fields onto the given object and returns it. Unlike
     * setBundleInUnit, only "IDEN" sets the IDEN flag here, so a return copy of a NON-IDEN bundle
     * is flagged false while its main bundle is flagged true.
     */
    private BundleUnit bundleUnitsObjReturn(JSONObject jsonObjectBundle, BundleUnit bundle_object) {
        bundle_object.setId_bundle(jsonObjectBundle.optString("id_bundle"));
        bundle_object.setBundle_discount(jsonObjectBundle.optInt("discount"));
        bundle_object.setBundle_image(jsonObjectBundle.optString("image"));
        bundle_object.setBundle_is_fbs(jsonObjectBundle.optBoolean("is_fbs"));
        bundle_object.setBundle_price(jsonObjectBundle.optDouble("price"));
        bundle_object.setBundle_price_formatted(jsonObjectBundle.optString("price_formatted"));
        bundle_object.setBundle_title(jsonObjectBundle.optString("label"));
        if (jsonObjectBundle.has("qty")) {
            bundle_object.setBundle_quantity(jsonObjectBundle.optInt("qty"));
        }
        if (jsonObjectBundle.has("original_quantity")) {
            bundle_object.setOriginal_quantity(jsonObjectBundle.optInt("original_quantity"));
        }

        String bundleType = "";

        if (jsonObjectBundle.has("bundle_type")) {
            bundleType = jsonObjectBundle.optString("bundle_type");
        } else if (jsonObjectBundle.has("type")) {
            bundleType = jsonObjectBundle.optString("type");
        }

        bundle_object.setBundle_type(bundleType);

        if (!TextUtils.isEmpty(bundleType) && "IDEN".equalsIgnoreCase(bundleType))
            bundle_object.setBundleIDEN(true);
        else bundle_object.setBundleIDEN(false);


        return bundle_object;
    }

    /**
     * Checks whether any unit in the list has the given warranty title.
     */
    private boolean checkIfSameItemWithWarranty(String warranty_title, ArrayList<Units> units) {
        // Units with a null title never match, so a null warranty_title returns false, as does an
        // empty list.
        for (Units unit : units) {
            if (unit.getWarranty_title() != null && unit.getWarranty_title().equals(warranty_title)) {
                return true;
            }
        }
        return false;
    }


    /**
     * A null array gives an empty list.
     */
    private ArrayList<String> geImageList(JSONArray json_images) {
        ArrayList<String> images = new ArrayList<String>();
        if (json_images != null) {
            for (int size = 0; size < json_images.length(); size++) {
                // String.valueOf turns each entry into text: JSON null becomes "null" and a nested
                // object or array becomes its JSON text.
                images.add(String.valueOf(json_images.opt(size)));
            }

        }
        return images;
    }

    /**
     * Builds the only Orders of the response and returns it in a one-element list.
     * checkForShipmentKeyError runs last, after shipments, units, bundles and their maps are all
     * in place, because it prunes shipments against those maps.
     */
    private ArrayList<Orders> getAllData(JSONObject order_object) {
        ArrayList<Orders> orders = new ArrayList<Orders>();
        Orders orders_object = new Orders();
        if (order_object.has("order_id")) {
            orders_object.setId_order(order_object.optLong("order_id"));
        }

        // When both keys exist, bundle_id replaces order_id as the order id; Long.valueOf throws
        // on an empty or non-numeric value, which fails the whole parse.
        if (order_object.has("bundle_id")) {
            orders_object.setId_order(Long.valueOf(order_object.optString("bundle_id")));
        }

        if (order_object.has("order_timestamp")) {
            orders_object.setOrder_timestamp(order_object.optString("order_timestamp"));
            // Keeps the raw timestamp and a display form; parseDeliveryDateIntoCommonFormat falls
            // back to the raw text when it can't parse it.
            orders_object.setOrder_timestamp_formatted(parseDeliveryDateIntoCommonFormat(orders_object.getOrder_timestamp()));
        }


        if (order_object.has("is_cbt")) {
            orders_object.setIsCbt(order_object.optInt("is_cbt") != 0);
        }

        // Numeric flag stored per order; any nonzero value enables self return.
        if (order_object.has("enable_self_return")) {
            orders_object.setHasSelfReturn(order_object.optInt("enable_self_return") != 0);
        }


        if (order_object.has("shipments"))
            setShipmentData(order_object, orders_object);

        if (order_object.has("order_units")) {
            setUnitDataParsing(orders_object, order_object);
        }

        if (order_object.has("address")) {
            // The address's station, if any, is attached to the order rather than to the address.
            orders_object.setAddress(getAddressMethod(orders_object, order_object.optJSONObject("address")));
        }
        if (order_object.has("payment"))
            setPaymentData(orders_object, order_object);

        // optJSONObject is called once per field; a non-object ifd_info gives null and the first
        // call throws, failing the parse. Missing fields become "".
        if (order_object.has("ifd_info")) {
            orders_object.setIfdUrl(order_object.optJSONObject("ifd_info").optString("link"));
            orders_object.setIfdPageTitle(order_object.optJSONObject("ifd_info").optString("page_title"));
            orders_object.setIfdMsg(order_object.optJSONObject("ifd_info").optString("message"));
        }

        // It only sees the groupings present when it runs, so it must come after unit and bundle
        // mapping or shipments with units would be pruned.
        checkForShipmentKeyError(orders_object);
        orders.add(orders_object);


        return orders;
    }

    /**
     * Keeps a shipment only when its id is a key with a non-empty list in at least one of the four
     * unit and bundle maps, forward or return. For example, shipment "12" is kept if some unit has
     * shipment_id "12" or return_shipment_id "12", and removed if only unrelated ids appear.
     */
    private void checkForShipmentKeyError(Orders orders_object) {
        HashMap<String, ArrayList<Units>> tempMapUnits = orders_object.getMapUnits();

        HashMap<String, ArrayList<Units>> tempReturnShipmentMapUnits = orders_object.getMapReturnUnits();

        HashMap<String, ArrayList<BundleUnit>> tempBundleUnits = orders_object.getMapBundleUnits();

        HashMap<String, ArrayList<BundleUnit>> tempReturnShipmentBundleUnits = orders_object.getReturnMapBundleUnits();

        // With no shipments array the map is null, keys stay null and nothing is checked or
        // removed.
        HashMap<String, Shipments> shipmentsHashMap = orders_object.getShipmentMap();
        Set<String> keys = null;
        if (shipmentsHashMap != null)
            keys = shipmentsHashMap.keySet();

        ArrayList<String> removedKeyList = new ArrayList<String>();
        if (keys != null)
            for (String key : keys) {
                ArrayList<Units> unitArrayList = tempMapUnits.get(key);
                ArrayList<Units> tempReturnShipmentUnits = tempReturnShipmentMapUnits.get(key);

                ArrayList<BundleUnit> unitBundleArrayList = tempBundleUnits.get(key);
                ArrayList<BundleUnit> tempReturnBundleShipmentUnits = tempReturnShipmentBundleUnits.get(key);

                if ((unitArrayList != null && unitArrayList.size() != 0) ||
                        (unitBundleArrayList != null && unitBundleArrayList.size() != 0) ||
                        (tempReturnShipmentUnits != null && tempReturnShipmentUnits.size() != 0) ||
                        (tempReturnBundleShipmentUnits != null && tempReturnBundleShipmentUnits.size() != 0)) {
                    continue;
                } else {
                    removedKeyList.add(key);
                }
            }
        // Removal happens after the key loop because removing from a HashMap while iterating its
        // keySet would throw ConcurrentModificationException.
        for (String key : removedKeyList) {
            shipmentsHashMap.remove(key);
        }
    }

    /**
     * Missing keys leave the Status fields unset; a null argument throws at the first has call.
     */
    private Status setStatusData(JSONObject status_object) {
        Status status = new Status();
        if (status_object.has("id"))
            status.setId(status_object.optString("id"));
        if (status_object.has("value"))
            status.setValue(status_object.optString("value"));
        if (status_object.has("label"))
            status.setLabel(status_object.optString("label"));
        return status;
    }

    /**
     * Fills the order's unit list and its shipment-keyed unit and bundle maps. Bundles are split
     * off before the loose units are mapped because setBundleInUnit removes bundled units from the
     * same list; mapping first would leave them listed both as loose units and inside their
     * bundle.
     */
    private void setUnitDataParsing(Orders orders_object, JSONObject order_object) {
        ArrayList<Units> units = getUnitShipmentMethod(order_object.optJSONArray("order_units"));
        // bundle parsing
        if (order_object.has("bundle") || order_object.has("bundles")) {
            JSONArray jsonArrayBundle = null;

            // "bundles" is preferred when both keys exist; optJSONArray gives null for a non-array
            // value, and setBundleInUnit then returns an empty list.
            if (order_object.has("bundles"))
                jsonArrayBundle = order_object.optJSONArray("bundles");
            else if (order_object.has("bundle"))
                jsonArrayBundle = order_object.optJSONArray("bundle");

            ArrayList<BundleUnit> bundleUnits = setBundleInUnit(jsonArrayBundle, units);
            if (bundleUnits != null && bundleUnits.size() > 0) {
                // setting the bundle object array with the main or root model object
                orders_object.setBundleUnit(bundleUnits);

                // setting grouping shipment with bundle array list
                for (BundleUnit bundleUnit : bundleUnits) {

                    // Bundles without a return shipment id are grouped in the forward bundle map
                    // keyed by shipment id; return copies go only to the return map below.
                    if (TextUtils.isEmpty(bundleUnit.getReturn_bundle_shipment_id())) {
                        ArrayList<BundleUnit> bundleUnitArrayList = orders_object.getMapBundleUnits().get(String.valueOf(bundleUnit.getId_shipment()));
                        if (bundleUnitArrayList != null && bundleUnitArrayList.size() > 0) {
                            bundleUnitArrayList.add(bundleUnit);
                            orders_object.getMapBundleUnits().put(String.valueOf(bundleUnit.getId_shipment()), bundleUnitArrayList);
                        } else {
                            bundleUnitArrayList = new ArrayList<BundleUnit>();
                            bundleUnitArrayList.add(bundleUnit);
                            orders_object.getMapBundleUnits().put(String.valueOf(bundleUnit.getId_shipment()), bundleUnitArrayList);
                        }
                    }
                    try {
                        int returnShipmentId = -2;
                        // -2 stands for no return shipment; an empty id maps to it, and any value
                        // at or below zero is ignored. Return copies only get a return id after it
                        // parsed as a positive integer in setBundleInUnit.
                        returnShipmentId = !TextUtils.isEmpty(bundleUnit.getReturn_bundle_shipment_id()) ? Integer.parseInt(bundleUnit.getReturn_bundle_shipment_id()) : -2;

                        if (returnShipmentId > 0) {
                            ArrayList<BundleUnit> unitArrayList = orders_object.getReturnMapBundleUnits().get(String.valueOf(bundleUnit.getReturn_bundle_shipment_id()));
                            if (unitArrayList != null && unitArrayList.size() > 0) {
                                unitArrayList.add(bundleUnit);
                                orders_object.getReturnMapBundleUnits().put(String.valueOf(bundleUnit.getReturn_bundle_shipment_id()), unitArrayList);
                            } else {
                                unitArrayList = new ArrayList<BundleUnit>();
                                unitArrayList.add(bundleUnit);
                                orders_object.getReturnMapBundleUnits().put(String.valueOf(bundleUnit.getReturn_bundle_shipment_id()), unitArrayList);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

            }
        }

        // Setting the Unit Map grouped on Shipment ID's
        if (units != null && units.size() > 0) {
            // Units that setBundleInUnit removed are no longer in this list.
            orders_object.setUnits(units);
            double warranty_fees = 0.0;
            for (Units unit : units) {

                // normal grouping shipment with units
                ArrayList<Units> units_instance = orders_object.getMapUnits().get(String.valueOf(unit.getId_shipment()));
                // Groups units by String.valueOf of their shipment id, the same string form the
                // shipment map keys must have for checkForShipmentKeyError to find them.
                if (units_instance != null && units_instance.size() > 0) {
                    units_instance.add(unit);
                    orders_object.getMapUnits().put(String.valueOf(unit.getId_shipment()), units_instance);
                } else {
                    units_instance = new ArrayList<Units>();
                    units_instance.add(unit);
                    orders_object.getMapUnits().put(String.valueOf(unit.getId_shipment()), units_instance);
                }

                // grouping return shipment with units

                try {
                    int returnShipmentId = -2;
                    // Units with a positive numeric return shipment id are also grouped under that
                    // id in the return map; a non-numeric id throws, is printed, and the unit just
                    // stays out of the return map.
                    returnShipmentId = !TextUtils.isEmpty(unit.getReturn_shipment_id()) ? Integer.parseInt(unit.getReturn_shipment_id()) : -2;

                    if (returnShipmentId > 0) {
                        ArrayList<Units> unitArrayList = orders_object.getMapReturnUnits().get(String.valueOf(unit.getReturn_shipment_id()));
                        if (unitArrayList != null && unitArrayList.size() > 0) {

                            unitArrayList.add(unit);
                            orders_object.getMapReturnUnits().put(String.valueOf(unit.getReturn_shipment_id()), unitArrayList);
                        } else {
                            unitArrayList = new ArrayList<Units>();
                            unitArrayList.add(unit);
                            orders_object.getMapReturnUnits().put(String.valueOf(unit.getReturn_shipment_id()), unitArrayList);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // warranty fees of the units
                if (unit.getWarranty_price_raw() != null) {
                    // Double.valueOf throws on a non-numeric raw price, and this sits outside the
                    // try, so such a value fails the whole parse.
                    warranty_fees += Double.valueOf(unit.getWarranty_price_raw());
                }
                warranty_fees *= (double) unit.getQuantity();
            }
            // Stored even when no unit has a warranty, as 0.0.
            orders_object.setWarranty_fees(warranty_fees);
        }
    }

    /**
     * Parses every entry of the shipments array and records it in a map keyed by shipment id; a
     * later shipment with the same id replaces the earlier map entry. A non-object entry reaches
     * getShipment as null and throws.
     */
    private void setShipmentData(JSONObject order_object, Orders orders_object) {
        JSONArray jsonArrayShipment = order_object.optJSONArray("shipments");
        if (jsonArrayShipment != null) {
            HashMap<String, Shipments> tempShipMap = new HashMap<String, Shipments>();
            // setting shipment for all the order. setting multiple shipment with the orders
            for (int i = 0; i < jsonArrayShipment.length(); i++) {
                JSONObject shipmentJson = jsonArrayShipment.optJSONObject(i);
                Shipments shipment = getShipment(shipmentJson);
                orders_object.setShipments(shipment);
                tempShipMap.put(shipment.getShipmentId(), orders_object.getShipments());
            }

            // setting HashMap to the orders model
            orders_object.setShipmentMap(tempShipMap);
        }

    }

    /**
     * Payment strings are copied as received when their keys exist, except total_discount,
     * total_ship_price and the landing fees handled below. A non-object payment value leaves all
     * of them unset.
     */
    private void setPaymentData(Orders orders_object, JSONObject order_object) {
        JSONObject jsonObjectPayment = order_object.optJSONObject("payment");
        if (jsonObjectPayment != null) {
            if (jsonObjectPayment.has("subtotal"))
                orders_object.setSubtotal(jsonObjectPayment.optString("subtotal"));
            if (jsonObjectPayment.has("cod_fees")) {
                // cod_fees is stored as the order's additional fees.
                orders_object.setAdditional_fees(jsonObjectPayment.optString("cod_fees"));
            }
            if (jsonObjectPayment.has("coupon_fees"))
                orders_object.setCoupon_fees(jsonObjectPayment.optString("coupon_fees"));
            if (jsonObjectPayment.has("shipping_fees"))
                orders_object.setShipping_fees(jsonObjectPayment.optString("shipping_fees"));

            if (jsonObjectPayment.has("total_discount")) {
                // Every minus sign is removed, so "-25.00" becomes "25.00" and the discount is
                // held as a positive amount.
                orders_object.setTotal_discount(jsonObjectPayment.optString("total_discount").replace("-", ""));
            }
            if (jsonObjectPayment.has("total_discount_and_coupon")) {
                orders_object.setTotalDiscountAndStatus(jsonObjectPayment.optString("total_discount_and_coupon"));
            }

            if (jsonObjectPayment.has("total_price"))
                orders_object.setTotal_price(jsonObjectPayment.optString("total_price"));

            if (jsonObjectPayment.has("method"))
                orders_object.setPayment_method(jsonObjectPayment.optString("method"));

            if (jsonObjectPayment.has("card_info")) {
                if (jsonObjectPayment.optJSONObject("card_info") != null)
                    orders_object.setPaymentInformation(getPaymentInfo(jsonObjectPayment.optJSONObject("card_info")));
            }
            if (jsonObjectPayment.has("method")) {
                orders_object.setPayment_method(jsonObjectPayment.optString("method"));
            }

            if (jsonObjectPayment.has("total_ship_price")) {
                String totalSHipFees = jsonObjectPayment.optString("total_ship_price");
                // An empty value or the text "null" in any case is stored as null, so callers can
                // test for null alone.
                orders_object.setTotalShipPrice(TextUtils.isEmpty(totalSHipFees) || "null".equalsIgnoreCase(totalSHipFees) ? null : totalSHipFees);
            }

            if (jsonObjectPayment.has("order_landing_fees")) {
                // optInt truncates a fractional fee; the formatted string keeps the display value.
                orders_object.setOrderLandingFees(jsonObjectPayment.optInt("order_landing_fees"));
            }
            if (jsonObjectPayment.has("order_landing_fees_formatted")) {
                orders_object.setOrderLandingFeesFormatted(jsonObjectPayment.optString("order_landing_fees_formatted"));
            }
            if (jsonObjectPayment.has("vat_disclaimer_message")) {
                orders_object.setVatMsg(jsonObjectPayment.optString("vat_disclaimer_message"));
            }

            //Waffar Discount and label
            if (jsonObjectPayment.has("waffar_discount")) {
                // The label key is "waffar_Label" with a capital L and is read only when
                // waffar_discount exists; a missing label is stored as "".
                String wafffarDiscount = jsonObjectPayment.optString("waffar_discount");
                String wafffarLabel = jsonObjectPayment.optString("waffar_Label");
                orders_object.setWaffarDiscount(wafffarDiscount);
                orders_object.setWaffar_label(wafffarLabel);
            }
        }
    }

    /**
     * Builds the order's pickup station. Text fields are copied when present; numeric fields are
     * parsed from their string form with Integer.parseInt or Double.parseDouble, so an empty or
     * non-numeric value there throws and fails the whole response parse. A station value that is
     * not an object arrives here as null and throws at the first check.
     */
    private Station getStation(JSONObject json_station) {
        Station station = new Station();
        if (json_station.has("label"))
            station.setLabel(json_station.optString("label"));
        if (json_station.has("address"))
            station.setAddress(json_station.optString("address"));
        if (json_station.has("telephone"))
            station.setTelephone(json_station.optString("telephone"));
        if (json_station.has("id"))
            station.setIdStation(json_station.optString("id"));
        if (json_station.has("fax"))
            station.setFax(json_station.optString("fax"));
        if (json_station.has("po_box"))
            station.setPobox(json_station.optString("po_box"));
        if (json_station.has("city_id"))
            station.setIdCity(Integer.parseInt(json_station.optString("city_id")));
        if (json_station.has("country_id"))
            station.setIdCountry(Integer.parseInt(json_station.optString("country_id")));
        if (json_station.has("latitude"))
            station.setLatitude(Double.parseDouble(json_station.optString("latitude")));
        if (json_station.has("longitude"))
            station.setLongitude(Double.parseDouble(json_station.optString("longitude")));
        if (json_station.has("is_active"))
            station.setIsActive(Integer.parseInt(json_station.optString("is_active")));
        if (json_station.has("current_capacity"))
            station.setCurrentCapacity(Integer.parseInt(json_station.optString("current_capacity")));
        if (json_station.has("maximum_capacity"))
            station.setMaximumCapacity(Integer.parseInt(json_station.optString("maximum_capacity")));
        if (json_station.has("shipping_provider_id"))
            station.setIdShippingProvider(Integer.parseInt(json_station.optString("shipping_provider_id")));
        if (json_station.has("provider_label"))
            station.setProviderLabel(json_station.optString("provider_label"));

        // Working hours are read only when the value is an array; getWorkHour returns null when it
        // can't read it.
        if (json_station.has("working_hours") && json_station.optJSONArray("working_hours") != null) {
            JSONArray jsonArrayWorking = json_station.optJSONArray("working_hours");
            station.setWorkingHours(getWorkHour(jsonArrayWorking));
        }

        // The API index is always 0 for stations parsed here.
        station.setApiIndex(0);

        return station;
    }

    /**
     * Copies address strings when present and parses phone and house number only when they are
     * objects. The station is parsed here but stored on the passed Orders, not on the Address.
     */
    private Address getAddressMethod(Orders aroders, JSONObject json_object) {
        Address address = new Address();
        if (json_object.has("id"))
            address.setIdAddress(json_object.optString("id"));
        if (json_object.has("first_name"))
            address.setFirstname(json_object.optString("first_name"));
        if (json_object.has("last_name"))
            address.setLastname(json_object.optString("last_name"));
        if (json_object.has("city"))
            address.setCity(json_object.optString("city"));
        if (json_object.has("region"))
            address.setRegion(json_object.optString("region"));
        if (json_object.has("country"))
            address.setCountry(json_object.optString("country"));
        if (json_object.has("phone")) {
            JSONObject json_phone = json_object.optJSONObject("phone");
            if (json_phone != null)
                address.setPhone(getPhoneData(json_phone));
        }

        if (json_object.has("house_number")) {
            JSONObject jsonObjectHouseNo = json_object.optJSONObject("house_number");
            if (jsonObjectHouseNo != null)
                address.setHouseNumber(getHouseNo(jsonObjectHouseNo));
        }

        if (json_object.has("address_type"))
            address.setAddress_type(json_object.optString("address_type"));
        if (json_object.has("address_location"))
            address.setAddress_location(json_object.optString("address_location"));
        if (json_object.has("block_no"))
            address.setBlock_no(json_object.optString("block_no"));
        if (json_object.has("building_no"))
            address.setBuilding_no(json_object.optString("building_no"));
        if (json_object.has("floor_no"))
            address.setFloor_no(json_object.optString("floor_no"));
        if (json_object.has("apartment_no"))
            address.setApartment_no(json_object.optString("apartment_no"));
        if (json_object.has("gender"))
            address.setGender(json_object.optString("gender"));
        if (json_object.has("do_not_call"))
            address.setDo_not_call(json_object.optString("do_not_call"));
        if (json_object.has("nearest_landmark"))
            address.setNearest_landmark(json_object.optString("nearest_landmark"));
        if (json_object.has("delivery_time_category"))
            address.setDelivery_time_category(json_object.optString("delivery_time_category"));
        if (json_object.has("longitude"))
            address.setLongitude(json_object.optString("longitude"));
        if (json_object.has("latitude"))
            address.setLatitude(json_object.optString("latitude"));
        if (json_object.has("station")) {
            Station station = getStation(json_object.optJSONObject("station"));
            aroders.setStation(station);
        }

        if (json_object.has("id_original_address"))
            address.setIdOriginalAddress(json_object.optString("id_original_address"));

        if (json_object.has("id_governorate"))
            address.setGovernorateId(json_object.optString("id_governorate"));

        if (json_object.has("governorate_name"))
            address.setGovernorateName(json_object.optString("governorate_name"));

        return address;
    }

    /**
     * Returns "" for null or empty input and the input unchanged when it doesn't match the
     * pattern, so callers always get a displayable string.
     */
    private String parseDeliveryDateIntoCommonFormat(String deliveryDate) {
        String parsedDate = "";
        if (TextUtils.isEmpty(deliveryDate))
            return parsedDate;
        try {
            // Input needs a literal T between date and time and a literal plus sign before the
            // offset digits; a "Z" or a minus offset fails the parse and the raw text is kept.
            SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'+'SS:SS");
            Date dateObject = inputDateFormat.parse(deliveryDate);
            // Output is full weekday, short month, two-digit day and four-digit year, with names
            // in the device's default locale since no Locale is passed.
            SimpleDateFormat desiredDateFormat = new SimpleDateFormat("EEEE, MMM dd, yyyy");
            parsedDate = desiredDateFormat.format(dateObject);
        } catch (Exception e) {
            // keep the original value when it can't be parsed
            parsedDate = deliveryDate;
        }
        return parsedDate;
    }

    /**
     * Summarises a week of opening hours into one line. The array must hold at least seven
     * entries, each itself an array whose first element is the day's hours; index 0 maps to the
     * weekday name for Calendar's first day constant, Sunday, and so on.
     */
    private String getWorkHour(JSONArray getWorkingHours) {
        try {
            String desiredWorkingHours = "";
            StringBuffer stringBuffer = new StringBuffer();
            boolean hasEntered = false;
            Calendar calendar = Calendar.getInstance();
            String weekDays[] = DateFormatSymbols.getInstance().getWeekdays();
            // Fewer than seven entries, or an entry that is not an array, throws JSONException and
            // the method returns null.
            for (int i = 0; i < 7; i++) {
                String curWorkingTime = getWorkingHours.getJSONArray(i).getString(0);
                calendar.add(Calendar.DAY_OF_YEAR, i);
                // weekday names start at index 1
                String day = weekDays[i + 1];
                // A null, empty or "null" hours string marks the day as closed and it is skipped.
                if (curWorkingTime != null && !curWorkingTime.isEmpty() && !curWorkingTime.equals("null")) {
                    // The first open day contributes only its name and a dash; each later open day
                    // overwrites desiredWorkingHours, so only the last open day and its hours
                    // appear.
                    if (!hasEntered) {
                        stringBuffer.append(day + " - ");
                        hasEntered = true;
                    } else {
                        desiredWorkingHours = day + " ( " + curWorkingTime + " )";
                    }
                }
            }
            // Traced: open entries at indexes 0 to 4 with the last being "9:00-17:00" give "Sunday
            // - Thursday ( 9:00-17:00 )" in an English locale; a single open day gives "Sunday - "
            // alone; no open day gives "".
            return stringBuffer.toString() + desiredWorkingHours;
        } catch (Exception e) {
            // On failure the trace is printed and null is returned, so the station's working hours
            // are set to null.
            e.printStackTrace();
            return null;
        }
    }
}
