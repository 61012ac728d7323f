/*
 * Maps the response for a single order into this object: the order-level id, timestamp and integer
 * flags, plus shipments, order units, the delivery address and payment details as nested model
 * objects. getResponseModel copies paging and status values from meta, then hands data to
 * setOrderDetailData when data is a JSON object. setOrderDetailData calls one private set...Data
 * helper for each nested structure. Every helper reads a key only when has reports it, so absent
 * keys leave the target field at null or 0, and any failure during parsing is rethrown as
 * ApiParsingException.
 */
package com.belvovex.apimanager.response.trackorder;

import android.text.TextUtils;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Model class AllOrderNewResponseObject class
 */

public class AllOrderNewResponseObject extends BaseResponseObject {
    /**
     * The order id and timestamp are stored as the raw strings from data, with no date parsing.
     */
    public String orderId;
    public String orderTimeStamp;

    /**
     * These integer flags are read with optInt, so a key that is missing, or present with a
     * non-numeric value, leaves 0.
     */
    public int enableSelfCancellation;
    public int enableSelfReturn;
    public int isCbt;

    /**
     * Null unless data holds an address or payment JSON object respectively.
     */
    public Address address;
    public Payments payments;

    /**
     * Null unless data holds a shipments or order_units JSON array. An empty array gives an empty
     * list.
     */
    public ArrayList<OrderUnits> orderUnitsArrayList;
    public ArrayList<Shipments> shipmentsArrayList;

    /**
     * Copies each address key that is present into a new Address. The key id goes to setIdAddress
     * and id_governorate goes to setGovernorateId, while phone and house_number are expanded into
     * Phone and HouseNumber objects by their own helpers.
     */
    private Address setAddressData(JSONObject jsonObject){
        Address address = new Address();
        // Each has guard keeps an absent key from overwriting the Address field with the empty
        // string that optString would return.
        if(jsonObject.has("id")){
            address.setIdAddress(jsonObject.optString("id"));
        }
        if(jsonObject.has("first_name")){
            address.setFirstname(jsonObject.optString("first_name"));
        }
        if(jsonObject.has("last_name")){
            address.setLastname(jsonObject.optString("last_name"));
        }
        if(jsonObject.has("city")){
            address.setCity(jsonObject.optString("city"));
        }
        if(jsonObject.has("region")){
            address.setRegion(jsonObject.optString("region"));
        }
        if(jsonObject.has("country")){
            address.setCountry(jsonObject.optString("country"));
        }
        if(jsonObject.has("phone")){
            // Unlike the keys above, phone is read as an object, which setPhoneData splits into
            // its parts.
            address.setPhone(setPhoneData(jsonObject.optJSONObject("phone")));
        }
        if(jsonObject.has("house_number")){
            address.setHouseNumber(setHouseNumberData(jsonObject.optJSONObject("house_number")));
        }
        if(jsonObject.has("address_type")){
            address.setAddress_type(jsonObject.optString("address_type"));
        }
        if(jsonObject.has("address_location")){
            address.setAddress_location(jsonObject.optString("address_location"));
        }
        if(jsonObject.has("block_no")){
            address.setBlock_no(jsonObject.optString("block_no"));
        }
        if(jsonObject.has("building_no")){
            address.setBuilding_no(jsonObject.optString("building_no"));
        }
        if(jsonObject.has("floor_no")){
            address.setFloor_no(jsonObject.optString("floor_no"));
        }
        if(jsonObject.has("apartment_no")){
            address.setApartment_no(jsonObject.optString("apartment_no"));
        }
        if(jsonObject.has("gender")){
            address.setGender(jsonObject.optString("gender"));
        }
        if(jsonObject.has("do_not_call")){
            address.setDo_not_call(jsonObject.optString("do_not_call"));
        }
        if(jsonObject.has("nearest_landmark")){
            address.setNearest_landmark(jsonObject.optString("nearest_landmark"));
        }
        if(jsonObject.has("delivery_time_category")){
            address.setDelivery_time_category(jsonObject.optString("delivery_time_category"));
        }
        if(jsonObject.has("longitude")){
            // Coordinates are kept as strings, not converted to numbers.
            address.setLongitude(jsonObject.optString("longitude"));
        }
        if(jsonObject.has("latitude")){
            address.setLatitude(jsonObject.optString("latitude"));
        }
        if(jsonObject.has("id_governorate")){
            address.setGovernorateId(jsonObject.optString("id_governorate"));
        }
        if(jsonObject.has("governorate_name")){
            address.setGovernorateName(jsonObject.optString("governorate_name"));
        }
        return address;
    }

    /**
     * Reads only number and brand from card_info into a PaymentInformation. Any other card field
     * is ignored.
     */
    private PaymentInformation setCardInfoData(JSONObject jsonObject){
        PaymentInformation paymentInformation = new PaymentInformation();
        if(jsonObject.has("number")){
            paymentInformation.setCardnumber(jsonObject.optString("number"));
        }
        if(jsonObject.has("brand")){
            paymentInformation.setCardbrand(jsonObject.optString("brand"));
        }
        return paymentInformation;
    }

    /**
     * Serves both ends of the delivery window: setShipmentsData calls it for
     * expected_delivery_date_from and for expected_delivery_date_to. Both ends therefore become
     * ExpectedDeliveryDateFrom objects, each holding a datetime string and a timezone string.
     */
    private ExpectedDeliveryDateFrom setDeliverDateFromData(JSONObject jsonObject){
        ExpectedDeliveryDateFrom expectedDeliveryDateFrom = new ExpectedDeliveryDateFrom();
        if(jsonObject.has("datetime")){
            expectedDeliveryDateFrom.setDatetime(jsonObject.optString("datetime"));
        }
        if(jsonObject.has("timezone")){
            expectedDeliveryDateFrom.setTimezone(jsonObject.optString("timezone"));
        }
        return expectedDeliveryDateFrom;
    }

    /**
     * Splits a landline into country code, city prefix and number, each kept as text.
     */
    private HouseNumber setHouseNumberData(JSONObject jsonObject){
        HouseNumber houseNumber = new HouseNumber();
        if(jsonObject.has("country_code")){
            houseNumber.setCountry_code(jsonObject.optString("country_code"));
        }
        if(jsonObject.has("city_prefix")){
            houseNumber.setCity_prefix(jsonObject.optString("city_prefix"));
        }
        if(jsonObject.has("landline_number")){
            houseNumber.setLandline_number(jsonObject.optString("landline_number"));
        }
        return houseNumber;
    }

    /**
     * Copies each image entry as text in array order, giving one string per array element.
     */
    private ArrayList<String> setImageData(JSONArray jsonArray){
        ArrayList<String> stringArrayList = new ArrayList<>();
        for(int i=0; i<jsonArray.length(); i++){
            stringArrayList.add(jsonArray.optString(i));
        }
        return stringArrayList;
    }

    /**
     * Fills the passed response object rather than this one, so getResponseModel can populate the
     * instance it returns. Nested collections and objects are built only when the value has the
     * expected JSON type; otherwise the matching field stays null.
     */
    private void setOrderDetailData(AllOrderNewResponseObject allOrderResponseObject, JSONObject jsonObject){
        if(jsonObject.has("order_id")){
            allOrderResponseObject.setOrderId(jsonObject.optString("order_id"));
        }
        if(jsonObject.has("order_timestamp")){
            allOrderResponseObject.setOrderTimeStamp(jsonObject.optString("order_timestamp"));
        }
        if(jsonObject.has("is_cbt")){
            allOrderResponseObject.setIsCbt(jsonObject.optInt("is_cbt"));
        }
        if(jsonObject.has("enable_self_cancellation")){
            allOrderResponseObject.setEnableSelfCancellation(jsonObject.optInt("enable_self_cancellation"));
        }
        if(jsonObject.has("enable_self_return")){
            allOrderResponseObject.setEnableSelfReturn(jsonObject.optInt("enable_self_return"));
        }
        if(jsonObject.has("shipments")){
            // has alone would accept a value that is not an array, so the result of optJSONArray
            // is also checked for null before parsing.
            if(jsonObject.optJSONArray("shipments") != null){
                allOrderResponseObject.setShipmentsArrayList(setShipmentsData(jsonObject.optJSONArray("shipments")));
            }
        }
        if(jsonObject.has("order_units")){
            if(jsonObject.optJSONArray("order_units") != null){
                allOrderResponseObject.setOrderUnitsArrayList(setOrderUnitData(jsonObject.optJSONArray("order_units")));
            }
        }
        if(jsonObject.has("address")){
            if(jsonObject.optJSONObject("address") != null){
                allOrderResponseObject.setAddress(setAddressData(jsonObject.optJSONObject("address")));
            }
        }
        if(jsonObject.has("payment")){
            if(jsonObject.optJSONObject("payment") != null){
                allOrderResponseObject.setPayments(setPaymentData(jsonObject.optJSONObject("payment")));
            }
        }
    }

    /**
     * Builds one OrderUnits per array element, in array order, copying each key that is present.
     * warranty, status and shipment_status become nested objects through their helpers, and images
     * becomes a string list. quantity, can_leave_feedback, can_write_review and discount are read
     * as ints, and the rest stay strings.
     */
    private ArrayList<OrderUnits> setOrderUnitData(JSONArray jsonArray){
        ArrayList<OrderUnits> orderUnitsArrayList = new ArrayList<>();
        for(int i=0; i<jsonArray.length(); i++){
            OrderUnits orderUnits = new OrderUnits();
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if(jsonObject.has("unit_id")){
                orderUnits.setUnitID(jsonObject.optString("unit_id"));
            }
            if(jsonObject.has("order_unit_id")){
                orderUnits.setOrderUnitId(jsonObject.optString("order_unit_id"));
            }
            if(jsonObject.has("shipment_id")){
                orderUnits.setShipmentId(jsonObject.optString("shipment_id"));
            }
            if(jsonObject.has("item_id")){
                orderUnits.setItemId(jsonObject.optString("item_id"));
            }
            // Price is kept as the server's text, so no rounding or currency handling happens
            // here.
            if(jsonObject.has("price")){
                orderUnits.setPrice(jsonObject.optString("price"));
            }

            if(jsonObject.has("warranty")){
                // A warranty that is null or a plain value is not an object for optJSONObject, so
                // it leaves the field unset.
                if(jsonObject.optJSONObject("warranty") != null){
                    orderUnits.setWarranty(setWarrantyData(jsonObject.optJSONObject("warranty")));
                }
            }
            if(jsonObject.has("seller")){
                orderUnits.setSeller(jsonObject.optString("seller"));
            }
            if(jsonObject.has("seller_rating")){
                orderUnits.setSellerRating(jsonObject.optString("seller_rating"));
            }
            if(jsonObject.has("shipping_rate")){
                orderUnits.setShippingRate(jsonObject.optString("shipping_rate"));
            }
            if(jsonObject.has("condition")){
                orderUnits.setCondition(jsonObject.optString("condition"));
            }
            if(jsonObject.has("label")){
                orderUnits.setLabel(jsonObject.optString("label"));
            }
            if(jsonObject.has("images")){
                if(jsonObject.optJSONArray("images") != null){
                    orderUnits.setImagesStringArrayList(setImageData(jsonObject.optJSONArray("images")));
                }
            }
            if(jsonObject.has("quantity")){
                orderUnits.setQuantity(jsonObject.optInt("quantity"));
            }
            if(jsonObject.has("can_leave_feedback")){
                orderUnits.setCanLeaveFeedback(jsonObject.optInt("can_leave_feedback"));
            }
            if(jsonObject.has("leave_feedback")){
                orderUnits.setLeaveFeedback(jsonObject.optString("leave_feedback"));
            }

            if(jsonObject.has("can_write_review")){
                orderUnits.setCanWriteReview(jsonObject.optInt("can_write_review"));
            }
            if(jsonObject.has("write_review")){
                orderUnits.setWriteReview(jsonObject.optString("write_review"));
            }
            if(jsonObject.has("note")){
                orderUnits.setNote(jsonObject.optString("note"));
            }
            // status and shipment_status map to different types: Status keeps id, value and label,
            // while ShipmentStatus also keeps key and description fields.
            if(jsonObject.has("status")){
                if(jsonObject.optJSONObject("status") != null){
                    orderUnits.setStatus(setStatusData(jsonObject.optJSONObject("status")));
                }
            }
            if(jsonObject.has("shipment_status")){
                if(jsonObject.optJSONObject("shipment_status") != null){
                    orderUnits.setShipmentStatus(setShipmentStatusData(jsonObject.optJSONObject("shipment_status")));
                }
            }
            if(jsonObject.has("serial_number")){
                orderUnits.setSerialNumber(jsonObject.optString("serial_number"));
            }
            // discount is read through optInt, so a fractional value such as 2.5 is truncated to
            // 2. discount_formatted keeps the display text.
            if(jsonObject.has("discount")){
                orderUnits.setDiscount(jsonObject.optInt("discount"));
            }
            if(jsonObject.has("discount_formatted")){
                orderUnits.setDiscountFormatted(jsonObject.optString("discount_formatted"));
            }
            if(jsonObject.has("discount_message")){
                orderUnits.setDiscountMessage(jsonObject.optString("discount_message"));
            }
            // Each element that is a JSON object adds an entry, even one with none of the keys
            // above, so list positions line up with the array.
            orderUnitsArrayList.add(orderUnits);
        }
        return orderUnitsArrayList;
    }

    /**
     * Copies the payment totals and method as strings, and turns card_info into a
     * PaymentInformation through setCardInfoData.
     */
    private Payments setPaymentData(JSONObject jsonObject){
        Payments payments = new Payments();
        if(jsonObject.has("subtotal")){
            payments.setSubTotal(jsonObject.optString("subtotal"));
        }
        if(jsonObject.has("cod_fees")){
            payments.setCodFees(jsonObject.optString("cod_fees"));
        }
        if(jsonObject.has("coupon_fees")){
            payments.setCouponFees(jsonObject.optString("coupon_fees"));
        }
        if(jsonObject.has("shipping_fees")){
            payments.setShippingFees(jsonObject.optString("shipping_fees"));
        }
        if(jsonObject.has("total_discount")){
            payments.setTotalDiscount(jsonObject.optString("total_discount"));
        }
        if(jsonObject.has("total_ship_price")){
            payments.setTotalShipPrice(jsonObject.optString("total_ship_price"));
        }
        if(jsonObject.has("total_price")){
            payments.setTotalPrice(jsonObject.optString("total_price"));
        }
        if(jsonObject.has("method")){
            payments.setMethod(jsonObject.optString("method"));
        }
        if(jsonObject.has("card_info")){
            payments.setPaymentInformation(setCardInfoData(jsonObject.optJSONObject("card_info")));
        }
        return payments;
    }

    /**
     * Splits a mobile number into country code, operator prefix and number, each kept as text.
     */
    private Phone setPhoneData(JSONObject jsonObject){
        Phone phone = new Phone();
        if(jsonObject.has("country_code")){
            phone.setCountry_code(jsonObject.optString("country_code"));
        }
        if(jsonObject.has("operator_prefix")){
            phone.setOperator_prefix(jsonObject.optString("operator_prefix"));
        }
        if(jsonObject.has("mobile_number")){
            phone.setMobile_number(jsonObject.optString("mobile_number"));
        }
        return phone;
    }

    /**
     * Copies id, key, label and the description key and value into a ShipmentStatus, all five as
     * strings.
     */
    private ShipmentStatus setShipmentStatusData(JSONObject jsonObject){
        ShipmentStatus shipmentStatus = new ShipmentStatus();
        if(jsonObject.has("id")){
            shipmentStatus.setId(jsonObject.optString("id"));
        }
        if(jsonObject.has("key")){
            shipmentStatus.setKey(jsonObject.optString("key"));
        }
        if(jsonObject.has("label")){
            shipmentStatus.setLabel(jsonObject.optString("label"));
        }
        if(jsonObject.has("description_key")){
            shipmentStatus.setDescriptionKey(jsonObject.optString("description_key"));
        }
        if(jsonObject.has("description_value")){
            shipmentStatus.setDescriptionValue(jsonObject.optString("description_value"));
        }
        return shipmentStatus;
    }


    /**
     * Builds one Shipments per array element, in order. The element's id is stored through
     * setShipmentId, is_premium stays a string and is_pickup is read as an int. Tracking details
     * and both delivery window ends become nested objects only when they are JSON objects.
     */
    private ArrayList<Shipments> setShipmentsData(JSONArray jsonArray){
        ArrayList<Shipments> shipmentsArrayList = new ArrayList<>();
        for(int i=0; i<jsonArray.length(); i++){
            Shipments shipments = new Shipments();
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if(jsonObject.has("id")){
                shipments.setShipmentId(jsonObject.optString("id"));
            }
            if(jsonObject.has("service_label")){
                shipments.setService_label(jsonObject.optString("service_label"));
            }
            if(jsonObject.has("service_provider")){
                shipments.setService_provider(jsonObject.optString("service_provider"));
            }
            if(jsonObject.has("tracking_details")){
                if(jsonObject.optJSONObject("tracking_details") != null){
                    shipments.setTrackingDetails(setTrackingDetailsData(jsonObject.optJSONObject("tracking_details")));
                }
            }
            if(jsonObject.has("is_premium")){
                shipments.setIs_premium(jsonObject.optString("is_premium"));
            }
            if(jsonObject.has("expected_delivery_date_from")){
                if(jsonObject.optJSONObject("expected_delivery_date_from") != null){
                    shipments.setExpected_delivery_date_from(setDeliverDateFromData(jsonObject.optJSONObject("expected_delivery_date_from")));
                }
            }
            if(jsonObject.has("expected_delivery_date_to")){
                if(jsonObject.optJSONObject("expected_delivery_date_to") != null){
                    shipments.setExpected_delivery_date_to(setDeliverDateFromData(jsonObject.optJSONObject("expected_delivery_date_to")));
                }
            }
            if(jsonObject.has("shipping_fees")){
                shipments.setShipping_fees(jsonObject.optString("shipping_fees"));
            }
            if(jsonObject.has("is_pickup")){
                shipments.setIs_pickup(jsonObject.optInt("is_pickup"));
            }
            shipmentsArrayList.add(shipments);
        }
        return shipmentsArrayList;
    }

    /**
     * Copies id, value and label into a Status, all as strings.
     */
    private Status setStatusData(JSONObject jsonObject){
        Status status = new Status();
        if(jsonObject.has("id")){
            status.setId(jsonObject.optString("id"));
        }
        if(jsonObject.has("value")){
            status.setValue(jsonObject.optString("value"));
        }
        if(jsonObject.has("label")){
            status.setLabel(jsonObject.optString("label"));
        }
        return status;
    }

    /**
     * Keeps the tracking URL and the AWB value, whose JSON key is upper-case unlike the other keys
     * here.
     */
    private TrackingDetails setTrackingDetailsData(JSONObject jsonObject){
        TrackingDetails trackingDetails = new TrackingDetails();
        if(jsonObject.has("tracking_url")){
            trackingDetails.setTracking_url(jsonObject.optString("tracking_url"));
        }
        if(jsonObject.has("AWB")){
            trackingDetails.setAWB(jsonObject.optString("AWB"));
        }
        return trackingDetails;
    }

    /**
     * Copies label, price and price_formatted into a Warranty, all as strings.
     */
    private Warranty setWarrantyData(JSONObject jsonObject){
        Warranty warranty = new Warranty();
        if(jsonObject.has("label")){
            warranty.setLabel(jsonObject.optString("label"));
        }
        if(jsonObject.has("price")){
            warranty.setPrice(jsonObject.optString("price"));
        }
        if(jsonObject.has("price_formatted")){
            warranty.setPriceFormatted(jsonObject.optString("price_formatted"));
        }
        return warranty;
    }

    public Address getAddress() {
        return address;
    }

    public int getEnableSelfCancellation() {
        return enableSelfCancellation;
    }

    public int getEnableSelfReturn() {
        return enableSelfReturn;
    }

    public int getIsCbt() {
        return isCbt;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderTimeStamp() {
        return orderTimeStamp;
    }

    /**
     * Getters return the stored references directly, so callers share the same lists and nested
     * objects.
     */
    public ArrayList<OrderUnits> getOrderUnitsArrayList() {
        return orderUnitsArrayList;
    }

    public Payments getPayments() {
        return payments;
    }

    /**
     * Builds and returns a new instance instead of filling this one. The meta block is required:
     * its has calls run without a null check, so a missing meta ends up as an ApiParsingException
     * through the catch below.
     */
    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> responseMap, BaseResponseObject baseResponseObject) throws SQException {
        // Because the object is new, repeated calls never carry values over from an earlier
        // response.
        AllOrderNewResponseObject allOrderNewResponseObject = new AllOrderNewResponseObject();
        try {
            JSONObject jsonObjectMeta = (JSONObject) responseMap.get("meta");
            // The paging values page, pages, showing and total are copied as strings, each only
            // when present.
            if (jsonObjectMeta.has("page"))
                allOrderNewResponseObject.setPage(jsonObjectMeta.optString("page"));
            if (jsonObjectMeta.has("pages"))
                allOrderNewResponseObject.setPages(jsonObjectMeta.optString("pages"));
            if (jsonObjectMeta.has("response"))
                allOrderNewResponseObject.setResponse(jsonObjectMeta.optString("response"));
            if (jsonObjectMeta.has("showing"))
                allOrderNewResponseObject.setShowing(jsonObjectMeta.optString("showing"));
            if (jsonObjectMeta.has("total"))
                allOrderNewResponseObject.setTotal(jsonObjectMeta.optString("total"));
            // Status is stored as given and not checked, so the order data below is parsed even
            // when the status is not a success.
            if (jsonObjectMeta.has("status"))
                allOrderNewResponseObject.setStatus(jsonObjectMeta.optString("status"));
            // optString returns the empty string for a missing message, and TextUtils.isEmpty
            // filters that out, so errorDetails is set only for a non-empty message.
            String errorMessage = jsonObjectMeta.optString("message");
            if(!TextUtils.isEmpty(errorMessage))
                allOrderNewResponseObject.setErrorDetails(errorMessage);
            Object object = responseMap.get("data");
            // A data value that is not a JSON object, such as an array or a missing value, is
            // skipped, and all order fields keep their defaults.
            if (object instanceof JSONObject) {
                JSONObject jsonObjectData = (JSONObject)object;
                if (jsonObjectData != null)
                    setOrderDetailData(allOrderNewResponseObject, jsonObjectData);
            }

        } catch (Exception exception) {
            // Wraps any failure, including a cast error on meta or a null dereference, in an
            // ApiParsingException whose message names this class.
            throw new ApiParsingException(exception, "Parsing Error in" + AllOrderNewResponseObject.class.getCanonicalName());
        }
        return allOrderNewResponseObject;
    }

    public ArrayList<Shipments> getShipmentsArrayList() {
        return shipmentsArrayList;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setEnableSelfCancellation(int enableSelfCancellation) {
        this.enableSelfCancellation = enableSelfCancellation;
    }

    public void setEnableSelfReturn(int enableSelfReturn) {
        this.enableSelfReturn = enableSelfReturn;
    }

    public void setIsCbt(int isCbt) {
        this.isCbt = isCbt;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderTimeStamp(String orderTimeStamp) {
        this.orderTimeStamp = orderTimeStamp;
    }

    /**
     * Stores the caller's list itself, so changes made to that list afterwards appear in this
     * object.
     */
    public void setOrderUnitsArrayList(ArrayList<OrderUnits> orderUnitsArrayList) {
        this.orderUnitsArrayList = orderUnitsArrayList;
    }

    public void setPayments(Payments payments) {
        this.payments = payments;
    }

    public void setShipmentsArrayList(ArrayList<Shipments> shipmentsArrayList) {
        this.shipmentsArrayList = shipmentsArrayList;
    }
}
