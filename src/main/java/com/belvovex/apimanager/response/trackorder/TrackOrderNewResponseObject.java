/*
 * Turns a track-order API response map into a TrackOrderNewResponseObject. Fields from meta are
 * copied onto the result, and each element of the data array can become an Orders object.
 * getResponseModel drives the parse and hands the data array to getAllData, which builds each
 * order from its shipments, order units and bundles through the private helpers. setBundleInUnit
 * must run before units are grouped, because it removes bundled units from the shared unit list,
 * so a unit is shown either inside a bundle or on its own. Units and bundle units are then indexed
 * on the order by shipment id and by return shipment id, and orders with neither units nor bundles
 * are dropped.
 */
package com.belvovex.apimanager.response.trackorder;

import android.text.TextUtils;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the parsed order list and two response-level flags; the page, status and error fields set
 * in getResponseModel come from setters inherited from BaseResponseObject.
 */
public class TrackOrderNewResponseObject extends BaseResponseObject {

    /**
     * Not filled by getResponseModel; these two are only set through their setters.
     */
    public String                     execution_time;
    public String                     date;
    /**
     * Stays null when data is missing or is not a JSON array; otherwise it holds only orders that
     * had at least one unit or bundle.
     */
    public ArrayList<Orders>          listOrders;
    /**
     * Both response-level flags start as true and getResponseModel leaves them so; the per-order
     * enable_self_cancellation value is stored on each Orders instead.
     */
    public boolean                    hasSelfCancellation = true;
    public boolean                    hasSelfReturn       = true;


    /**
     * Ignores the passed baseResponseObject and always returns a new instance. meta is required,
     * while data is optional.
     */
    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> responseMap, BaseResponseObject baseResponseObject)
                    throws SQException {
        TrackOrderNewResponseObject mTrackOrderResponseObject = new TrackOrderNewResponseObject();
        try {
            // If meta is absent, metaObj is null and the has() call throws; a value that is not a
            // JSONObject fails the cast. Both end in the catch below.
            JSONObject metaObj = (JSONObject) responseMap.get("meta");
            if (metaObj.has("page")) {
                mTrackOrderResponseObject.setPage(metaObj.optString("page"));
            }
            if (metaObj.has("pages")) {
                mTrackOrderResponseObject.setPages(metaObj.optString("pages"));
            }
            if (metaObj.has("response")) {
                mTrackOrderResponseObject.setResponse(metaObj.optString("response"));
            }
            if (metaObj.has("showing")) {
                mTrackOrderResponseObject.setShowing(metaObj.optString("showing"));
            }
            if (metaObj.has("total")) {
                mTrackOrderResponseObject.setTotal(metaObj.optString("total"));
            }
            if (metaObj.has("status")) {
                mTrackOrderResponseObject.setStatus(metaObj.optString("status"));
            }
            // optString gives an empty string for a missing message, so error details are set only
            // when meta carries non-empty text.
            String message = metaObj.optString("message");
            if (!TextUtils.isEmpty(message)) {
                mTrackOrderResponseObject.setErrorDetails(message);
            }

            // Any other type for data, or no data at all, leaves the order list null rather than
            // empty.
            Object objectdata = responseMap.get("data");
            if (objectdata instanceof JSONArray) {
                JSONArray data = (JSONArray) objectdata;
                if (data != null) {

                    mTrackOrderResponseObject.setOrders(getAllData(data));
                }
            }

        } catch (Exception e) {
            // Every failure inside the block surfaces as one ApiParsingException that carries the
            // cause.
            throw new ApiParsingException(e, "Parsing Error in" + TrackOrderNewResponseObject.class.getCanonicalName());
        }
        return mTrackOrderResponseObject;

    }

    /**
     * Builds at most one Orders per array element, in array order. An element that is not a JSON
     * object gives a null jsonObject, and the resulting exception ends the whole parse in
     * getResponseModel.
     */
    private ArrayList<Orders> getAllData(JSONArray jsonArray) {

        ArrayList<Orders> arrOrders = new ArrayList<>();
        if (jsonArray != null) {
            for (int x = 0; x < jsonArray.length(); x++) {
                boolean hasUnits = false;
                boolean hasBundles = false;
                JSONObject jsonObject = jsonArray.optJSONObject(x);
                Orders ordersobj = new Orders();
                ordersobj.setId_order(jsonObject.optLong("order_id"));
                ordersobj.setOrder_timestamp(jsonObject.optString("order_timestamp"));
                // The raw timestamp is kept alongside the short form. The short form is empty for
                // empty input and equals the raw text when it does not match the expected pattern.
                String formattedDate = parseDeliveryDateIntoShortFormat(ordersobj.getOrder_timestamp());
                ordersobj.setOrder_timestamp_formatted(formattedDate);
                // Per-order flag; optBoolean reads a missing key as false.
                ordersobj.setHasSelfCancellation(jsonObject.optBoolean("enable_self_cancellation"));
                JSONArray shipmentsJsonArray = jsonObject.optJSONArray("shipments");
                if (shipmentsJsonArray != null) {
                    // Insertion order keeps the shipments in array order. A repeated shipment id
                    // replaces the earlier map entry but keeps its position. setShipments is
                    // overwritten on each pass, so after the loop it holds the last shipment.
                    LinkedHashMap<String, Shipments> mapShipment = new LinkedHashMap<>();
                    for (int i = 0; i < shipmentsJsonArray.length(); i++) {
                        JSONObject shipmentJsonObject = shipmentsJsonArray.optJSONObject(i);
                        Shipments ordersShipmentsobj = getShipment(shipmentJsonObject);
                        ordersobj.setShipments(ordersShipmentsobj);
                        mapShipment.put(ordersShipmentsobj.getShipmentId(), ordersobj.getShipments());
                    }
                    ordersobj.setShipmentMap(mapShipment);
                }


                // Parsed before bundles because setBundleInUnit both matches these units to
                // bundles and removes the matched ones from this same list.
                ArrayList<Units> orderUnit = parseOrderUnits(jsonObject.optJSONArray("order_units"));
                // show bundles if there are any
                if (jsonObject.has("bundle") || jsonObject.has("bundles")) {

                    JSONArray bundleArray = null;
                    // "bundles" is preferred when both keys are present.
                    if (jsonObject.has("bundles")) {
                        bundleArray = jsonObject.optJSONArray("bundles");
                    } else if (jsonObject.has("bundle")) {
                        bundleArray = jsonObject.optJSONArray("bundle");
                    }
                    // After this call orderUnit no longer contains units that were placed in an
                    // IDEN or NON-IDEN bundle.
                    ArrayList<BundleUnit> mbondleUnits = setBundleInUnit(bundleArray, orderUnit);
                    if (mbondleUnits != null && mbondleUnits.size() > 0) {
                        hasBundles = true;
                    }
                    if (hasBundles) {

                        ordersobj.setBundleUnit(mbondleUnits);
                        for (BundleUnit bundleUnits : mbondleUnits) {

                            // Entries without a return id are forward bundles. They are grouped in
                            // getMapBundleUnits by shipment id, either appended to an existing
                            // list or put in a new one.
                            if (TextUtils.isEmpty(bundleUnits.getReturn_bundle_shipment_id())) {
                                @SuppressWarnings("unchecked")
                                ArrayList<BundleUnit> arrBundleUnit = ordersobj.getMapBundleUnits().get(String.valueOf(bundleUnits.getId_shipment()));

                                if (arrBundleUnit != null && arrBundleUnit.size() > 0) {
                                    arrBundleUnit.add(bundleUnits);
                                    ordersobj.getMapBundleUnits().put(String.valueOf(bundleUnits.getId_shipment()), arrBundleUnit);
                                } else {
                                    ArrayList<BundleUnit> newBundleUnits = new ArrayList<BundleUnit>();
                                    newBundleUnits.add(bundleUnits);
                                    ordersobj.getMapBundleUnits().put(String.valueOf(bundleUnits.getId_shipment()), newBundleUnits);
                                }
                            }
                            try {
                                // -2 marks "no return shipment". setBundleInUnit sets a return id
                                // only after it parses to a value above zero, so these entries go
                                // into getReturnMapBundleUnits under that id.
                                int retunShipmentId = -2;
                                if (!TextUtils.isEmpty(bundleUnits.getReturn_bundle_shipment_id())) {
                                    retunShipmentId = Integer.parseInt(bundleUnits.getReturn_bundle_shipment_id());
                                }

                                if (retunShipmentId > 0) {
                                    @SuppressWarnings("unchecked")
                                    ArrayList<BundleUnit> arrBundleUnit = ordersobj.getReturnMapBundleUnits()
                                                    .get(String.valueOf(bundleUnits.getReturn_bundle_shipment_id()));

                                    if (arrBundleUnit != null && arrBundleUnit.size() > 0) {
                                        arrBundleUnit.add(bundleUnits);
                                        ordersobj.getReturnMapBundleUnits().put(String.valueOf(bundleUnits.getReturn_bundle_shipment_id()), arrBundleUnit);
                                    } else {
                                        ArrayList<BundleUnit> newBundleUnits = new ArrayList<BundleUnit>();
                                        newBundleUnits.add(bundleUnits);
                                        ordersobj.getReturnMapBundleUnits().put(String.valueOf(bundleUnits.getReturn_bundle_shipment_id()), newBundleUnits);
                                    }
                                }

                            } catch (Exception e) {
                                // A failure here only skips return grouping for this entry, and
                                // the loop continues with the next bundle unit.
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // This check comes after bundle handling, so an order whose units were all
                // absorbed into bundles has hasUnits false and is kept only through hasBundles.
                if (orderUnit != null && orderUnit.size() > 0) {
                    hasUnits = true;
                }
                if (hasUnits) {
                    ordersobj.setUnits(orderUnit);
                    for (Units units : orderUnit) {


                        // Each unit is listed under its shipment id. A unit whose return shipment
                        // id is above zero is also listed under that id in getMapReturnUnits, so
                        // it appears in both maps.
                        @SuppressWarnings("unchecked")
                        ArrayList<Units> arrunit = ordersobj.getMapUnits().get(String.valueOf((units.getId_shipment())));
                        if (arrunit != null && arrunit.size() > 0) {
                            arrunit.add(units);
                            ordersobj.getMapUnits().put(String.valueOf(units.getId_shipment()), arrunit);
                        } else {
                            ArrayList<Units> newUnits = new ArrayList<Units>();
                            newUnits.add(units);
                            ordersobj.getMapUnits().put(String.valueOf(units.getId_shipment()), newUnits);
                        }
                        try {
                            // A return_shipment_id that is not a number throws here. The catch
                            // keeps the unit in the shipment map and only skips its return
                            // grouping.
                            int retunShipmentId = -2;
                            if (!TextUtils.isEmpty(units.getReturn_shipment_id())) {
                                retunShipmentId = Integer.parseInt(units.getReturn_shipment_id());
                            }

                            if (retunShipmentId > 0) {
                                @SuppressWarnings("unchecked")
                                ArrayList<Units> arrReturnUnit = ordersobj.getMapReturnUnits().get(String.valueOf((units.getReturn_shipment_id())));
                                if (arrReturnUnit != null && arrReturnUnit.size() > 0) {
                                    arrReturnUnit.add(units);
                                    ordersobj.getMapReturnUnits().put(String.valueOf(units.getReturn_shipment_id()), arrReturnUnit);
                                } else {
                                    ArrayList<Units> newUnits = new ArrayList<Units>();
                                    newUnits.add(units);
                                    ordersobj.getMapReturnUnits().put(String.valueOf(units.getReturn_shipment_id()), newUnits);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                // Orders with neither units nor bundles are left out of the result.
                if (hasBundles || hasUnits) {
                    arrOrders.add(ordersobj);
                }

            }
        }
        return arrOrders;
    }

    /**
     * Optional keys are read only when present. If tracking_details or a delivery date is present
     * but not an object, optJSONObject gives null, and the helper's first call on it throws, which
     * fails the whole parse.
     */
    private Shipments getShipment(JSONObject shipmentJsonObject) {
        Shipments ordersShipmentsobj = new Shipments();
        ordersShipmentsobj.setShipmentId(shipmentJsonObject.optString("id"));
        if (shipmentJsonObject.has("service_time")) {
            ordersShipmentsobj.setService_time(shipmentJsonObject.optString("service_time"));
        }

        if (shipmentJsonObject.has("tracking_details")) {

            JSONObject trackingDetailsJsonObject = shipmentJsonObject.optJSONObject("tracking_details");
            TrackingDetails objTrackingDetails = getTracking(trackingDetailsJsonObject);
            ordersShipmentsobj.setTrackingDetails(objTrackingDetails);
        }

        if (shipmentJsonObject.has("expected_delivery_date_from")) {
            JSONObject fromdeliveryJsonObject = shipmentJsonObject.optJSONObject("expected_delivery_date_from");
            ExpectedDeliveryDateFrom frommDeliver = getDelivery(fromdeliveryJsonObject);
            ordersShipmentsobj.setExpected_delivery_date_from(frommDeliver);
        }

        // The "to" date reuses the ExpectedDeliveryDateFrom type and the same date formatting as
        // the "from" date.
        if (shipmentJsonObject.has("expected_delivery_date_to")) {
            JSONObject todeliveryJsonObject = shipmentJsonObject.optJSONObject("expected_delivery_date_to");
            ExpectedDeliveryDateFrom toDeliver = getDelivery(todeliveryJsonObject);
            ordersShipmentsobj.setExpected_delivery_date_to(toDeliver);

        }

        // Read with optInt, so a value that cannot be read as a number becomes 0.
        if (shipmentJsonObject.has("is_return")) {
            ordersShipmentsobj.setIs_return(shipmentJsonObject.optInt("is_return"));
        }
        return ordersShipmentsobj;
    }

    private TrackingDetails getTracking(JSONObject trackingDetailsJsonObject) {
        TrackingDetails objTrackingDetails = new TrackingDetails();
        objTrackingDetails.setTracking_url(trackingDetailsJsonObject.optString("tracking_url"));
        objTrackingDetails.setAWB(trackingDetailsJsonObject.optString("AWB"));
        return objTrackingDetails;
    }

    /**
     * The datetime is reformatted to weekday, month, day and year, and text that does not parse is
     * kept as received. The timezone string is copied unchanged.
     */
    private ExpectedDeliveryDateFrom getDelivery(JSONObject fromdeliveryJsonObject) {
        ExpectedDeliveryDateFrom fromDeliver = new ExpectedDeliveryDateFrom();
        fromDeliver.setDatetime(parseDeliveryDateIntoCommonFormat(fromdeliveryJsonObject.optString("datetime")));
        fromDeliver.setTimezone(fromdeliveryJsonObject.optString("timezone"));
        return fromDeliver;
    }

    /**
     * Builds one Units per array element, in order, and a null array gives an empty list. Most
     * fields use optString, so missing keys become empty strings rather than failing.
     */
    private ArrayList<Units> parseOrderUnits(JSONArray order_units) {
        ArrayList<Units> arrunit = new ArrayList<Units>();
        if (order_units != null) {
            for (int j = 0; j < order_units.length(); j++) {
                Units units = new Units();
                JSONObject orderUnits = order_units.optJSONObject(j);
                if (orderUnits.has("bundle_id")) {
                    units.setId_bundle(orderUnits.optString("bundle_id"));
                }
                units.setUnit_condition(orderUnits.optString("condition"));
                units.setId_item(orderUnits.optString("item_id"));
                units.setTitle(orderUnits.optString("label"));
                units.setId_order_unit(orderUnits.optString("order_unit_id"));
                units.setId_shipment(orderUnits.optString("shipment_id"));
                units.setId_unit(orderUnits.optString("unit_id"));

                if (orderUnits.has("warranty")) {
                    JSONObject warrantyObject = orderUnits.optJSONObject("warranty");
                    units.setWarranty_price(warrantyObject.optString("price_formatted"));
                    units.setWarranty_price_raw(warrantyObject.optString("price"));
                    units.setWarranty_title(warrantyObject.optString("label"));
                }

                // Any non-zero integer means the unit can be reviewed. Without the key the flag is
                // left unset.
                if (orderUnits.has("can_write_review")) {
                    int canWriteReview = orderUnits.optInt("can_write_review");
                    units.setCanWriteReview(canWriteReview != 0);
                }

                units.setWrite_review(orderUnits.optString("write_review"));

                units.setItem_review(orderUnits.optString("item_review"));
                units.setItem_rate(orderUnits.optInt("item_rate"));

                if (orderUnits.has("return_shipment_id")) {
                    units.setReturn_shipment_id(orderUnits.optString("return_shipment_id"));
                }

                // rate reasons that are not numbers are ignored
                try {

                    // getRateReason throws on the first non-numeric piece, which leaves the whole
                    // reasons list unset, not just the bad entry. For "3,,5" the empty piece is
                    // skipped and [3, 5] is stored.
                    ArrayList<Integer> ratereason = getRateReason(orderUnits);
                    units.setItem_rate_reasons(ratereason);
                } catch (Exception e) {
                }

                if (orderUnits.has("images")) {
                    JSONArray imagesArray = orderUnits.optJSONArray("images");
                    ArrayList<String> arrImages = geImageList(imagesArray);
                    units.setImages(arrImages);
                }


                // The forward status id is read with optInt, so a missing or non-numeric id
                // becomes 0 instead of failing, unlike the return status below.
                if (orderUnits.has("shipment_status")) {
                    JSONObject objShipStatus = orderUnits.optJSONObject("shipment_status");
                    units.setId_shipment_status(objShipStatus.optInt("id"));
                    units.setShipment_status_message_key(objShipStatus.optString("key"));
                    units.setShipment_status(objShipStatus.optString("label"));
                    units.setShipment_status_description(objShipStatus.optString("description_value"));
                    units.setShipment_status_description_message_key(objShipStatus.optString("description_key"));
                }

                // The return status id goes through Integer.parseInt with no local catch, so a
                // missing or non-numeric id fails the whole response parse.
                if (orderUnits.has("return_shipment_status") && orderUnits.optJSONObject("return_shipment_status") != null) {
                    JSONObject objShipStatus = orderUnits.optJSONObject("return_shipment_status");
                    units.setReturn_id_shipment_status(Integer.parseInt(objShipStatus.optString("id")));

                    String key = objShipStatus.optString("key");
                    // The key is stored unless it reads "null" in any case; an empty key is stored
                    // as empty.
                    if (TextUtils.isEmpty(key) || !key.equalsIgnoreCase("null")) {
                        units.setReturn_shipment_status_message_key(key);
                    }

                    String status = objShipStatus.optString("label");
                    // Likewise, the label is stored unless it reads "false" in any case.
                    if (TextUtils.isEmpty(status) || !status.equalsIgnoreCase("false")) {
                        units.setReturn_shipment_status(status);
                    }
                    units.setReturn_shipment_status_description(objShipStatus.optString("description_value"));
                    units.setReturn_shipment_status_description_message_key(objShipStatus.optString("description_key"));
                }

                arrunit.add(units);
            }
        }
        return arrunit;

    }

    /**
     * Splits a comma-separated string into integers and skips empty pieces. Returns null when the
     * field is missing or empty, and throws NumberFormatException on any other non-integer piece,
     * such as " 4" with a leading space.
     */
    private ArrayList<Integer> getRateReason(JSONObject orderUnits) {
        String data = orderUnits.optString("item_rate_reasons");
        if (!TextUtils.isEmpty(data)) {
            ArrayList<Integer> reasons = new ArrayList<Integer>();
            String[] array_data = data.split(",");
            for (int i = 0; i < array_data.length; i++) {
                if (!TextUtils.isEmpty(array_data[i])) {
                    reasons.add(Integer.parseInt(array_data[i]));
                }
            }
            return reasons;
        }
        return null;
    }



    /**
     * Creates BundleUnit entries only for bundles typed IDEN or NON-IDEN, in any case, and
     * attaches the order units whose bundle_id equals the bundle's id_bundle. As a side effect,
     * matched units are removed from orderUnit, which is the caller's list. Example: u1 and u2 in
     * bundle 7 on shipment S1, both with return id 55, plus unbundled u3. The result is a return
     * copy holding u1 with return id 55, then bundle 7 holding u1 and u2 on S1, and orderUnit is
     * left as [u3].
     */
    private ArrayList<BundleUnit> setBundleInUnit(JSONArray jsonArraybundle, ArrayList<Units> orderUnit) {

        ArrayList<Units> units = new ArrayList<Units>();
        ArrayList<BundleUnit> arrBundleunit = new ArrayList<BundleUnit>();
        if (jsonArraybundle != null) {
            int total = jsonArraybundle.length();
            boolean isOneBundleExists = false;
            for (int i = 0; i < total; i++) {
                JSONObject objBundle = jsonArraybundle.optJSONObject(i);

                BundleUnit bundleunit = new BundleUnit();
                ArrayList<Units> arrAllunits = new ArrayList<Units>();
                // Scoped to one bundle, so the same return shipment id can produce a return copy
                // in each bundle that uses it.
                ArrayList<String> checkDuplicateShipment = new ArrayList<String>();
                String id_bundle = objBundle.optString("id_bundle");
                bundleunit.setId_bundle(id_bundle);
                bundleunit.setBundle_discount(objBundle.optInt("discount"));
                bundleunit.setBundle_image(objBundle.optString("image"));
                bundleunit.setBundle_is_fbs(objBundle.optBoolean("is_fbs"));

                bundleunit.setBundle_price(objBundle.optDouble("price"));
                bundleunit.setBundle_price_formatted(objBundle.optString("price_formatted"));
                bundleunit.setBundle_title(objBundle.optString("label"));

                // quantity parsing for bundle items
                if (objBundle.has("qty")) {
                    bundleunit.setBundle_quantity(objBundle.optInt("qty"));
                }
                if (objBundle.has("original_quantity")) {
                    bundleunit.setOriginal_quantity(objBundle.optInt("original_quantity"));
                }


                // bundle_type wins over type. With neither, the type stays empty and the bundle
                // produces no entry below.
                String bundleType = "";
                if (objBundle.has("bundle_type")) {
                    bundleType = objBundle.optString("bundle_type");
                } else if (objBundle.has("type")) {
                    bundleType = objBundle.optString("type");
                }
                bundleunit.setBundle_type(bundleType);


                if (!TextUtils.isEmpty(bundleType) && ("IDEN".equalsIgnoreCase(bundleType) || "NON-IDEN".equalsIgnoreCase(bundleType))) {
                    bundleunit.setBundleIDEN(true);
                    isOneBundleExists = true;
                } else {
                    bundleunit.setBundleIDEN(false);
                }

                if (!TextUtils.isEmpty(bundleType) && ("IDEN".equalsIgnoreCase(bundleType) || "NON-IDEN".equalsIgnoreCase(bundleType))) {
                    // for this bundle
                    if (orderUnit != null && orderUnit.size() > 0) {
                        for (int h = 0; h < orderUnit.size(); h++) {

                            Units unit = orderUnit.get(h);
                            String id_bundle_unit = orderUnit.get(h).getId_bundle();


                            if (!TextUtils.isEmpty(id_bundle) && !TextUtils.isEmpty(id_bundle_unit) && id_bundle.equals(id_bundle_unit)) {
                                // When units of one bundle sit on different shipments, the bundle
                                // ends up with the shipment id of the last matching unit.
                                arrAllunits.add(unit);
                                units.add(unit);
                                // setting shipment id based on the bundle
                                bundleunit.setId_shipment(unit.getId_shipment());

                                // preparing unit.return_bundle_shipment_id and add in checkDuplicateShipment
                                // to avoid multiple bundleUnits based on return_bundle_shipment id
                                String return_shipment_id = unit.getReturn_shipment_id();
                                // A missing or empty return_shipment_id means no return shipment.
                                // A non-numeric one is not caught in this method and fails parsing
                                // of the whole response.
                                int retunShipmentId = TextUtils.isEmpty(return_shipment_id) ? -2 : Integer.parseInt(return_shipment_id);

                                // Only the first unit seen for each return shipment id gets a
                                // return copy, and that copy holds just that one unit. Later units
                                // with the same return id appear only in the forward bundle.
                                // Return copies are added to the result before their forward
                                // bundle.
                                if ((retunShipmentId > 0) && (!checkDuplicateShipment.contains(return_shipment_id))) {


                                    ArrayList<Units> arrAllreturnunits = new ArrayList<Units>();

                                    // The return copy is rebuilt from the same JSON. Unlike the
                                    // forward entry, it flags only the IDEN type, so a NON-IDEN
                                    // return copy has the flag false.
                                    BundleUnit bundleunitReturn = bundleUnitsObjReturn(objBundle, new BundleUnit());

                                    bundleunitReturn.setId_shipment(unit.getId_shipment());
                                    arrAllreturnunits.add(unit);
                                    bundleunitReturn.setUnits(arrAllreturnunits);

                                    bundleunitReturn.setReturn_bundle_shipment_id(return_shipment_id);
                                    arrBundleunit.add(bundleunitReturn);

                                    checkDuplicateShipment.add(return_shipment_id);

                                }
                            }
                        }
                    }
                    // A bundle that matched no units is not added.
                    if (arrAllunits.size() > 0) {

                        bundleunit.setUnits(arrAllunits);
                        arrBundleunit.add(bundleunit);
                    }
                }

            }
            if (!isOneBundleExists && arrBundleunit.size() > 0) {
                arrBundleunit.clear();
            }
        }

        // deleting Units which are added in bundles.
        try {
            if (units.size() > 0) {
                for (Units unitRemove : units) {
                    // Unit ids are compared as longs, so "010" and "10" match. A non-numeric id
                    // throws and stops removal at that point, and units already removed stay out
                    // of the list.
                    long id_unit = Long.parseLong(unitRemove.getId_unit());
                    if (orderUnit != null && orderUnit.size() > 0) {
                        for (int k = 0; k < orderUnit.size(); k++) {
                            long comparision = Long.parseLong(orderUnit.get(k).getId_unit());
                            if (id_unit == comparision) {
                                // Only the first matching entry is removed for each bundled unit.
                                // The break also stops the index loop right after the removal.
                                orderUnit.remove(k);
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrBundleunit;
    }

    /**
     * Fills the given BundleUnit with the same bundle fields that setBundleInUnit reads, but not
     * units, shipment id or return id; the caller sets those.
     */
    private BundleUnit bundleUnitsObjReturn(JSONObject objBundle, BundleUnit bundleunit) {

        String id_bundle = objBundle.optString("id_bundle");
        bundleunit.setId_bundle(id_bundle);
        bundleunit.setBundle_discount(objBundle.optInt("discount"));
        bundleunit.setBundle_image(objBundle.optString("image"));
        bundleunit.setBundle_is_fbs(objBundle.optBoolean("is_fbs"));

        bundleunit.setBundle_price(objBundle.optDouble("price"));
        bundleunit.setBundle_price_formatted(objBundle.optString("price_formatted"));
        bundleunit.setBundle_title(objBundle.optString("label"));

        // quantity parsing for bundle items
        if (objBundle.has("qty")) {
            bundleunit.setBundle_quantity(objBundle.optInt("qty"));
        }
        if (objBundle.has("original_quantity")) {
            bundleunit.setOriginal_quantity(objBundle.optInt("original_quantity"));
        }

        String bundleType = "";
        if (objBundle.has("bundle_type")) {
            bundleType = objBundle.optString("bundle_type");
        } else if (objBundle.has("type")) {
            bundleType = objBundle.optString("type");
        }

        bundleunit.setBundle_type(bundleType);

        if (!TextUtils.isEmpty(bundleType) && "IDEN".equalsIgnoreCase(bundleType)) {
            bundleunit.setBundleIDEN(true);

        } else {
            bundleunit.setBundleIDEN(false);
        }

        return bundleunit;
    }

    /**
     * Each element is turned into text with String.valueOf, so non-string entries such as numbers
     * are kept in their text form. A null array gives an empty list.
     */
    private ArrayList<String> geImageList(JSONArray imagesArray) {
        ArrayList<String> list = new ArrayList<String>();
        if (imagesArray != null) {
            for (int i = 0; i < imagesArray.length(); i++) {
                list.add(String.valueOf(imagesArray.opt(i)));
            }
        }
        return list;
    }

    /**
     * Returns empty for empty input, day, short month and year when the text matches the pattern,
     * and the input unchanged on any parse failure. The formatters use the device's default locale
     * and time zone and are created anew on each call.
     */
    private String parseDeliveryDateIntoShortFormat(String inputDate) {
        try {

            if (TextUtils.isEmpty(inputDate)) {
                return "";
            }

            // The pattern expects a literal '+' before the offset, so timestamps with a '-' offset
            // or a 'Z' suffix fail to parse and come back as received.
            String inputPattern = "yyyy-MM-dd'T'HH:mm:ss'+'SS:SS";
            String outputPattern = "dd MMM yyyy";

            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

            Date date = null;
            String str = null;
            date = inputFormat.parse(inputDate);
            str = outputFormat.format(date);

            return str;
        }

        catch (Exception e) {

        }
        // input date
        return inputDate;
    }

    /**
     * Same steps and fallbacks as parseDeliveryDateIntoShortFormat, but the output is full weekday
     * name, short month, two-digit day and year.
     */
    private String parseDeliveryDateIntoCommonFormat(String inputDate) {
        try {

            if (TextUtils.isEmpty(inputDate)) {
                return "";
            }

            String inputPattern = "yyyy-MM-dd'T'HH:mm:ss'+'SS:SS";
            String outputPattern = "EEEE, MMM dd, yyyy";

            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

            Date date = null;
            String str = null;
            date = inputFormat.parse(inputDate);
            str = outputFormat.format(date);

            return str;
        }

        catch (Exception e) {

        }
        // input date
        return inputDate;
    }


    public String getExecution_time() {
        return execution_time;
    }

    public void setExecution_time(String execution_time) {
        this.execution_time = execution_time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public ArrayList<Orders> getOrders() {
        return listOrders;
    }

    public void setOrders(ArrayList<Orders> orders) {
        this.listOrders = orders;
    }

    /**
     * @return the hasSelfCancellation
     */
    public boolean hasSelfCancellation() {
        return hasSelfCancellation;
    }

    /**
     * @param hasSelfCancellation the hasSelfCancellation to set
     */
    public void setHasSelfCancellation(boolean hasSelfCancellation) {
        this.hasSelfCancellation = hasSelfCancellation;
    }

    /**
     * @return the hasSelfReturn
     */
    public boolean hasSelfReturn() {
        return hasSelfReturn;
    }

    /**
     * @param hasSelfReturn the hasSelfReturn to set
     */
    public void setHasSelfReturn(boolean hasSelfReturn) {
        this.hasSelfReturn = hasSelfReturn;
    }


    private boolean checkIfSameItemWithWarranty(String warrantyTitle, ArrayList<Units> orderUnit) {
        for (Units unit : orderUnit) {
            if (unit.getWarranty_title() != null && unit.getWarranty_title().equals(warrantyTitle)) {
                return true;
            }
        }
        return false;
    }

}
