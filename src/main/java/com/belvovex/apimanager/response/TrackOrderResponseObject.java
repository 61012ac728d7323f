/*
 * Parses a track-order JSON response into a TrackOrderResponseObject holding a list of Orders.
 * getResponseModel walks the "@nodes" wrappers and reads the error count. With one or more errors
 * it keeps the first error's type and details; otherwise it reads the data object's paging fields,
 * self-service flags and orders. getOrders builds each order from its units, grouping them by
 * shipment id and summing warranty fees, then parses the shipments keyed by their JSON key, the
 * address and the pickup station. Last, checkForShipmentKeyError drops shipments that have no
 * units, so it must run after both maps are filled.
 */
package com.belvovex.apimanager.response;

import android.text.TextUtils;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.ordersummarygetshipping.Station;
import com.belvovex.apimanager.response.trackorder.Address;
import com.belvovex.apimanager.response.trackorder.ExpectedDeliveryDateFrom;
import com.belvovex.apimanager.response.trackorder.HouseNumber;
import com.belvovex.apimanager.response.trackorder.Orders;
import com.belvovex.apimanager.response.trackorder.PaymentInformation;
import com.belvovex.apimanager.response.trackorder.Phone;
import com.belvovex.apimanager.response.trackorder.Shipments;
import com.belvovex.apimanager.response.trackorder.TrackingDetails;
import com.belvovex.apimanager.response.trackorder.Units;
import com.belvovex.apimanager.utils.ApiManagerUtils;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used for binding API response to the model object for Track Order Response. It has nested JSON Array.
 *
 */

public class TrackOrderResponseObject extends BaseResponseObject {

    public String date;
    public ArrayList<Orders> listOrders;
    public Integer limit;
    public Integer rows;
    public Integer row_all;
    public String execution_time;
    /**
     * Stays true unless the data object carries enable_self_cancellation; the same holds for
     * hasSelfReturn with enable_self_return.
     */
    public boolean hasSelfCancellation = true;//by default true
    public boolean hasSelfReturn = true;//by default true

    /**
     * this method checks whether this shipment key is empty,
     * if any shipment key is empty we will remove that shipment key from map
     *
     * @param orders
     */
    private void checkForShipmentKeyError(Orders orders) {
        // Reads the units map with get for every shipment key, so the units map must be non-null
        // whenever the shipment map is.
        HashMap<String, ArrayList<Units>> unitsMap = orders.getMapUnits();
        HashMap<String, Shipments> shipmentsMap = orders.getShipmentMap();
        // Keys to drop are collected here and removed in a second loop, because removing from the
        // map while iterating its keySet would throw ConcurrentModificationException.
        ArrayList<String> idList = new ArrayList<String>();
        Set<String> ids = null;
        if (shipmentsMap != null) {
            ids = shipmentsMap.keySet();
        }
        if (ids != null) {
            for (String id : ids) {
                ArrayList<Units> units = unitsMap.get(id);
                // A shipment key with no units entry, or with an empty list, is dropped. Units are
                // grouped under the String form of their id_shipment, so a key must match that
                // text exactly to survive.
                if (units == null || units.size() == 0) {
                    idList.add(id);//remove this shipment key
                }
            }
            for (String id : idList) {
                shipmentsMap.remove(id);
            }
        }
    }

    /**
     * this method checks the item is having any warranty with it.
     *
     * @param warrantyTitle unit of current item
     */
    private boolean checkIfSameItemWithWarranty(String warrantyTitle, ArrayList<Units> unitArr) {
        // Returns true at the first unit whose warranty title equals the given title. Units with a
        // null title are skipped, and an empty list gives false.
        for (Units u : unitArr) { //check for warranty
            if (u.getWarranty_title() != null && u.getWarranty_title().equals(warrantyTitle)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each string field uses optString, so a missing key becomes an empty string. The phone and
     * housenumber objects are handed to getPhn and getHouseNo.
     */
    private Address getAddressMethod(JSONObject address) throws JSONException {
        Address add = new Address();
        add.setIdAddress(address.optString("id_address"));
        add.setFirstname(address.optString("firstname"));
        add.setLastname(address.optString("lastname"));
        add.setCity(address.optString("city"));
        add.setRegion(address.optString("region"));
        add.setCountry(address.optString("country"));
        add.setPhone(getPhn(address.optJSONObject("phone")));
        add.setHouseNumber(getHouseNo(address.optJSONObject("housenumber")));
        add.setAddress_type(address.optString("address_type"));
        add.setAddress_location(address.optString("address_location"));
        add.setBlock_no(address.optString("block_no"));
        add.setBuilding_no(address.optString("building_no"));
        add.setFloor_no(address.optString("floor_no"));
        add.setApartment_no(address.optString("apartment_no"));
        add.setGender(address.optString("gender"));
        add.setDo_not_call(address.optString("do_not_call"));
        add.setNearest_landmark(address.optString("nearest_landmark"));
        add.setDelivery_time_category(address.optString("delivery_time_category"));
        add.setLongitude(address.optString("longitude"));
        add.setLatitude(address.optString("latitude"));
        // The governorate fields are set only when their keys exist, so an absent key leaves the
        // model's own default rather than an empty string.
        if (address.has("id_governorate")) {
            add.setGovernorateId(address.optString("id_governorate"));
        }

        if (address.has("governorate_name")) {
            add.setGovernorateName(address.optString("governorate_name"));
        }
        return add;
    }

    private ExpectedDeliveryDateFrom getDelivery(JSONObject deli) throws JSONException {
        ExpectedDeliveryDateFrom eddf = new ExpectedDeliveryDateFrom();
        // The datetime string is reformatted for display; a value that does not parse is stored
        // unchanged.
        eddf.setDatetime(parseDeliveryDateIntoCommonFormat(deli.optString("datetime")));
        eddf.setTimezone(deli.optString("timezone"));
        return eddf;
    }

    private HouseNumber getHouseNo(JSONObject house) throws JSONException {
        HouseNumber hn = new HouseNumber();
        hn.setCountry_code(house.optString("country_code"));
        hn.setCity_prefix(house.optString("city_prefix"));
        hn.setLandline_number(house.optString("landline_number"));
        return hn;
    }

    private ArrayList<String> getImageList(JSONArray images) throws JSONException {
        ArrayList<String> al = new ArrayList<>();
        for (int i = 0; i < images.length(); i++) {
            // String.valueOf turns non-string entries into their text form, so a JSON null entry
            // becomes the text "null".
            al.add(String.valueOf(images.opt(i)));
        }
        return al;
    }

    private PaymentInformation getPaymetnInfo(JSONObject paymentinfo) {
        PaymentInformation pi = new PaymentInformation();
        // Any exception is swallowed, including a null paymentinfo, and the PaymentInformation is
        // returned with whatever fields were set before the failure.
        try {
            pi.setCardnumber(paymentinfo.optString("cardnumber"));
            pi.setCardbrand(paymentinfo.optString("cardbrand"));
        } catch (Exception e) {
        }
        return pi;
    }

    private Phone getPhn(JSONObject phon) throws JSONException {
        Phone p = new Phone();
        p.setCountry_code(phon.optString("country_code"));
        p.setOperator_prefix(phon.optString("operator_prefix"));
        p.setMobile_number(phon.optString("mobile_number"));
        return p;
    }

    /**
     * Parses a comma-separated id list. For example "3,,7" gives [3, 7], because empty pieces are
     * skipped. A missing or empty value returns null. A non-numeric piece throws
     * NumberFormatException, which getUnitMethod catches, leaving the reasons unset.
     */
    private ArrayList<Integer> getRateReason(JSONObject unitObj) {
        String item_rate_reasons = unitObj.optString("item_rate_reasons");
        if (!TextUtils.isEmpty(item_rate_reasons)) {
            String[] reasons = item_rate_reasons.split(",");
            ArrayList<Integer> intList = new ArrayList<>();
            for (int i = 0; i < reasons.length; i++) {
                String strId = reasons[i];
                if (!TextUtils.isEmpty(strId))
                    intList.add(Integer.parseInt(strId));
            }
            return intList;
        } else
            return null;
    }

    private Shipments getShipMethod(JSONObject ship) throws JSONException {
        Shipments s = new Shipments();
        s.setService_label(ship.optString("service_label"));
        s.setService_provider(ship.optString("service_provider"));
        s.setService_time(ship.optString("service_time"));
        s.setTrackingDetails(getTracking(ship.optJSONObject("tracking_details")));
        s.setIs_premium(ship.optString("is_premium"));
        s.setIs_pickup(ship.optInt("is_pickup"));
        // is_return is set only when present, so the model keeps its default otherwise.
        if(ship.has("is_return"))
        s.setIs_return(ship.optInt("is_return"));

        String shippingFees = ship.optString("shipping_fees");
        // optString gives the text "null" for a JSON null, so both an empty string and "null"
        // leave shipping_fees unset.
        if (!TextUtils.isEmpty(shippingFees) && !"null".equalsIgnoreCase(shippingFees)) {
            shippingFees = getShippingFeesWithCurrency(shippingFees);
            s.setShipping_fees(shippingFees);
        }
        s.setExpected_delivery_date_from(getDelivery(ship.optJSONObject("expected_delivery_date_from")));
        s.setExpected_delivery_date_to(getDelivery(ship.optJSONObject("expected_delivery_date_to")));
        // Yields null when the config node is absent or lists no required documents.
        s.setDocumentConfig(parseDocumentConfig(s, ship.optJSONObject("CBTDocumentConfig")));

        return s;
    }

    private String getShippingFeesWithCurrency(String shippingFees) {
        // A numeric fee is converted for the user's country and has the shipping-country currency
        // appended. A value that fails to parse, or any failure in the conversion, returns the
        // input string unchanged.
        try {
            double price = Double.parseDouble(shippingFees);
            shippingFees = ApiManagerUtils.getPriceWithUserCountry(ApiManagerUtils.getUnFormattedPriceAccToCBTCountry(price))
                    + ApiManagerUtils.getCurrency("shipping_country");
        } catch (Exception e) {

        }
        return shippingFees;
    }

    private Station getStation(JSONObject sta) {
        try {
            if (sta != null) {
                Station s = new Station();
                // isNull is true both for an absent key and for a JSON null. Either case gives
                // null for strings and 0 or 0.0 for numbers, except maximum_capacity below.
                s.setLabel(!sta.isNull("label") ? sta.getString("label") : null);
                s.setAddress(!sta.isNull("address") ? sta.getString("address") : null);
                s.setTelephone(!sta.isNull("telephone") ? sta.getString("telephone") : null);
                s.setFax(!sta.isNull("fax") ? sta.getString("fax") : null);
                s.setPobox(!sta.isNull("pobox") ? sta.getString("pobox") : null);
                s.setIdCity(!sta.isNull("id_city") ? sta.getInt("id_city") : 0);
                s.setIdCountry(!sta.isNull("id_country") ? sta.getInt("id_country") : 0);
                s.setLatitude(!sta.isNull("latitude") ? sta.getDouble("latitude") : 0.0);
                s.setLongitude(!sta.isNull("longitude") ? sta.getDouble("longitude") : 0.0);
                s.setIsActive(!sta.isNull("is_active") ? sta.getInt("is_active") : 0);
                s.setCurrentCapacity(!sta.isNull("current_capacity") ? sta.getInt("current_capacity") : 0);
                // null when the backend sends no value
                s.setMaximumCapacity(!sta.isNull("maximum_capacity") ? sta.getInt("maximum_capacity") : null);
                // Only an absent working_hours key passes null. Any JSONException in this block is
                // caught below, and the whole station is then null.
                s.setWorkingHours(getWorkHour(sta.opt("working_hours") != null ? sta.getJSONArray("working_hours") : null));
                s.setApiIndex(0);
                return s;
            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Missing tracking fields become empty strings through optString.
     */
    private TrackingDetails getTracking(JSONObject tracking) throws JSONException {
        TrackingDetails t = new TrackingDetails();
        t.setTracking_url(tracking.optString("tracking_url"));
        t.setAWB(tracking.optString("AWB"));
        return t;
    }

    /**
     * Builds one Units per array entry, in array order. Quantity is always fixed at 1, and
     * optional fields are set only when their keys exist.
     */
    private ArrayList<Units> getUnitMethod(JSONArray units) throws JSONException {
        ArrayList<Units> alu = new ArrayList<>();
        for (int i = 0; i < units.length(); i++) {
            Units su = new Units();
            JSONObject unit = units.optJSONObject(i);
            su.setId_unit(unit.optString("id_unit"));
            su.setId_item(unit.optString("id_item"));
            su.setId_shipment(unit.optString("id_shipment"));
            JSONObject warranty = unit.optJSONObject("warranty");
            if (warranty != null) {
                // The warranty title must be present and non-empty. Both prices must also pass
                // isValidStringValue before they are stored.
                if (warranty.has("warranty_title") && !TextUtils.isEmpty(warranty.optString("warranty_title")))
                    su.setWarranty_title(warranty.optString("warranty_title"));
                if (warranty.has("warranty_price")) {
                    String str = warranty.optString("warranty_price");
                    if (isValidStringValue(str))
                        su.setWarranty_price(str);
                }
                if (warranty.has("warranty_price_raw")) {
                    String str = warranty.optString("warranty_price_raw");
                    if (isValidStringValue(str))
                        su.setWarranty_price_raw(str);
                }
            }

            su.setPrice(unit.optString("price"));
            su.setSeller(unit.optString("seller"));
            su.setSeller_rating(unit.optString("seller_rating"));
            su.setShipping_rate(unit.optString("shipping_rate"));
            su.setUnit_condition(unit.optString("unit_condition"));
            su.setTitle(unit.optString("title"));
            su.setImages(getImageList(unit.optJSONArray("images")));
            su.setId_shipment_status(unit.optInt("id_shipment_status"));
            su.setShipment_status(unit.optString("shipment_status"));
            su.setShipment_status_description(unit.optString("shipment_status_description"));
            su.setShipment_status_message_key(unit.optString("shipment_status_message_key"));
            su.setShipment_status_description_message_key(unit.optString("shipment_status_description_message_key"));
            su.setDelivery_estimation(unit.optString("delivery_estimation"));
            su.setQuantity(1);
            su.setCan_leave_feedback(unit.optInt("can_leave_feedback"));
            if (unit.has("can_write_review"))
                su.setCanWriteReview(unit.optInt("can_write_review") == 0 ? false : true);
            su.setWrite_review(unit.optString("write_review"));
            su.setId_order_unit(unit.optString("id_order_unit"));
            su.setOffer_note(unit.optString("offer_note"));
            su.setUnit_status(unit.optString("unit_status"));
            su.setUnit_serial_number(unit.optString("unit_serial_number"));
            su.setUnit_discount(unit.optInt("unit_discount"));
            su.setUnit_discount_message(unit.optString("unit_discount_message"));
            if (unit.has("item_rate"))
                su.setItem_rate(unit.optInt("item_rate"));
            if (unit.has("item_review"))
                su.setItem_review(unit.optString("item_review"));
            if (unit.has("item_rate_reasons")) {
                try {
                    su.setItem_rate_reasons(getRateReason(unit));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            alu.add(su);
        }
        return alu;
    }

    private String getWorkHour(JSONArray jsonArray) throws JSONException {
        // A null array yields a null working-hours string.
        if (jsonArray == null) return null;
        try {
            StringBuffer result = new StringBuffer();
            boolean isFirstValue = true;
            String value = "";
            Calendar cal = Calendar.getInstance();
            String[] daysArray = DateFormatSymbols.getInstance().getWeekdays();
            // Each pass reads the hours from the first element of that day's row. The first day
            // with a value adds its name and a dash. Each later day replaces value, so only the
            // last one is kept. This gives the form "<first day> - <last day> ( <hours> )".
            for (int i = 0; i < 7; i++) {
                // Needs at least seven rows. A shorter array throws JSONException, and the method
                // then returns null. Example: rows 0 to 4 hold "9-17" and rows 5 and 6 are empty.
                // Row 0 writes "Sunday - ", and row 4 leaves value as "Thursday ( 9-17 )". The
                // result is "Sunday - Thursday ( 9-17 )" when the default locale is English.
                String date = jsonArray.getJSONArray(i).getString(0);
                cal.add(Calendar.DAY_OF_YEAR, i);
                // weekday names are indexed from 1
                String day = daysArray[i + 1];
                // Empty strings and the literal "null" count as no hours for that day.
                if (date != null && !date.isEmpty() && !date.equals("null")) {
                    if (isFirstValue) {
                        isFirstValue = false;
                        result.append(day + " - ");
                    } else {
                        value = day + " ( " + date + " )";
                    }
                }
            }
            return result.toString() + value;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * this method parse delivery date into common format
     *
     * @param deliveryDate date fetched from JSON
     * @return
     */
    private String parseDeliveryDateIntoCommonFormat(String deliveryDate) {
        // Reads "yyyy-MM-dd HH:mm:ss" and writes a full weekday, short month, day and year in the
        // default locale. A null or unparseable input throws inside the try, and the input is
        // returned as is.
        try {
            String inputFormat = "yyyy-MM-dd HH:mm:ss";
            String outputFormat = "EEEE, MMM dd, yyyy";
            SimpleDateFormat sdfIput = new SimpleDateFormat(inputFormat);
            SimpleDateFormat sdfOutput = new SimpleDateFormat(outputFormat);
            Date date = sdfIput.parse(deliveryDate);
            return sdfOutput.format(date);
        } catch (Exception e) {
        }
        return deliveryDate;
    }

    /**
     * this method is responsible for parsing documentConfig node and setting the data to Shipment.DocumentConfig Object
     *
     * @param shipment
     * @param jObCBTDocumentConfig cbtDocumentConfig node into which we find the Required Document details
     * @return
     */
    private Shipments.DocumentConfig parseDocumentConfig(Shipments shipment, JSONObject jObCBTDocumentConfig) {
        // A missing CBTDocumentConfig node gives null, not an empty config.
        if (jObCBTDocumentConfig == null)
            return null;
        // DocumentConfig and RequiredDocument are inner classes, so they are created through the
        // Shipments instance they belong to.
        Shipments.DocumentConfig documentConfig = shipment.new DocumentConfig();
        documentConfig.setHasDocument(jObCBTDocumentConfig.optBoolean("hasDocument"));
        documentConfig.setDocumentRequired(jObCBTDocumentConfig.optBoolean("bRequiredDocument"));
        documentConfig.setDocumentStatus(jObCBTDocumentConfig.optString("document_status"));
        documentConfig.setDocumentMessage(jObCBTDocumentConfig.optString("docmessage"));
        documentConfig.setIdDocument(jObCBTDocumentConfig.optString("id_document"));
        documentConfig.setCBT(jObCBTDocumentConfig.optBoolean("is_CBT"));

        JSONObject jObRequiredDocumentTitles = jObCBTDocumentConfig.optJSONObject("RequiredDocumentTitles");
        ArrayList<Shipments.RequiredDocument> list = new ArrayList<Shipments.RequiredDocument>();
        if (jObRequiredDocumentTitles != null) {
            String selectedDocumentId = jObCBTDocumentConfig.optString("required_document_type");
            for (Iterator<String> iter = jObRequiredDocumentTitles.keys(); iter.hasNext(); ) {
                Shipments.RequiredDocument requiredDocument = shipment.new RequiredDocument();
                String key = iter.next();
                String value = jObRequiredDocumentTitles.optString(key);
                // A key equal to "empty" in any case is skipped. Each other key becomes a document
                // id, with its value as the type. The document is marked selected when the key
                // matches required_document_type, ignoring case.
                if (!("empty".equalsIgnoreCase(key))) {
                    requiredDocument.setDocumentId(key);
                    requiredDocument.setDocumentType(value);
                    requiredDocument.setSelected(selectedDocumentId.equalsIgnoreCase(key));
                    list.add(requiredDocument);
                }
            }
        }

        // The config is returned only when at least one required document was collected. Otherwise
        // the parsed flags and message are discarded and null is returned.
        if (list.size() > 0) {
            documentConfig.setRequiredDocumentList(list);
            return documentConfig;
        }
        return null;
    }

    public String getDate() {
        return date;
    }

    public String getExecution_time() {
        return execution_time;
    }

    public Integer getLimit() {
        return limit;
    }

    public ArrayList<Orders> getOrders() {
        return listOrders;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> responseMap, BaseResponseObject baseResponseObject) throws SQException {
        // The result is a fresh instance; neither this object nor baseResponseObject is filled.
        TrackOrderResponseObject trackOrderResponseObject = new TrackOrderResponseObject();
        try {
            String responseString = (String) responseMap.get("response");
            JSONObject jsonObject = new JSONObject(responseString);
            // Takes the first request entry under "@nodes", then its first errors entry. A missing
            // node along this chain causes a NullPointerException, which the catch below wraps.
            JSONObject requestObject = jsonObject.optJSONObject("@nodes").optJSONArray("request").optJSONObject(0);
            JSONObject errorsObject = requestObject.optJSONObject("@nodes").optJSONArray("errors").optJSONObject(0);
            trackOrderResponseObject.setError(errorsObject.optJSONObject("@attributes").optInt("count"));
            // A count of 1 or more reads the error type and details, taken from the first
            // error and error_details entries.
            if (trackOrderResponseObject.getError() >= 1) {
                trackOrderResponseObject.setErrorType((String) errorsObject.optJSONObject("@nodes").
                        optJSONArray("error").optJSONObject(0).opt("@value"));
                trackOrderResponseObject.setErrorDetails((String) errorsObject.optJSONObject("@nodes").
                        optJSONArray("error_details").optJSONObject(0).opt("@value"));
            } else {
                // The success path reads the first result entry and then the "@value" object of
                // its first data entry.
                JSONObject responseObject = jsonObject.optJSONObject("@nodes").optJSONArray("result").optJSONObject(0);
                JSONObject dataObj = responseObject.optJSONObject("@nodes").optJSONArray("data").optJSONObject(0).optJSONObject("@value");
                trackOrderResponseObject.setRows(dataObj.optInt("rows"));
                trackOrderResponseObject.setPages(dataObj.optString("pages"));
                trackOrderResponseObject.setRow_all(dataObj.optInt("row_all"));
                trackOrderResponseObject.setLimit(dataObj.optInt("limit"));
                trackOrderResponseObject.setDate(dataObj.optString("date"));
                // The flags are overwritten only when present, so a missing key keeps the default
                // of true.
                if (dataObj.has("enable_self_cancellation"))
                    trackOrderResponseObject.setHasSelfCancellation(dataObj.optBoolean("enable_self_cancellation"));

                if (dataObj.has("enable_self_return"))
                    trackOrderResponseObject.setHasSelfReturn(dataObj.optBoolean("enable_self_return"));
                JSONArray ordersArr = dataObj.optJSONArray("orders");
                // Orders whose units array is empty are left out of this list by getOrders.
                ArrayList<Orders> orders = getOrders(ordersArr);
                trackOrderResponseObject.setOrders(orders);
                String executionTime = dataObj.optString("execution_time");
                trackOrderResponseObject.setExecution_time(executionTime);
            }
        } catch (Exception e) {
            // Any failure, including a null from a missing node, is rethrown as
            // ApiParsingException with the class name.
            throw new ApiParsingException(e, "Parsing Error in" + TrackOrderResponseObject.class.getCanonicalName());
        }
        return trackOrderResponseObject;
    }

    public Integer getRow_all() {
        return row_all;
    }

    public Integer getRows() {
        return rows;
    }

    /**
     * This method is used for checking whether product have self cancellation
     *
     * @return
     */
    public boolean hasSelfCancellation() {
        return hasSelfCancellation;
    }

    /**
     * This method is used for checking whether product have self return
     *
     * @return
     */
    public boolean hasSelfReturn() {
        return hasSelfReturn;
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

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setOrders(ArrayList<Orders> listOrders) {
        this.listOrders = listOrders;
    }

    public void setRow_all(Integer row_all) {
        this.row_all = row_all;
    }

    public void setRows(Integer rows) {
        this.rows = rows;
    }

    private ArrayList<Orders> getOrders(JSONArray ordersArr) throws JSONException {
        ArrayList<Orders> so = new ArrayList<>();
        for (int i = 0; i < ordersArr.length(); i++) {
            Orders or = new Orders();
            JSONObject order = ordersArr.optJSONObject(i);
            or.setId_order(order.optLong("id_order"));
            or.setPayment_method(order.optString("payment_method"));

            or.setPaymentInformation(getPaymetnInfo(order.optJSONObject("payment_information")));
            or.setOrder_timestamp(order.optString("order_timestamp"));
            // The order timestamp is run through the same reformatting as delivery dates, and the
            // raw value is kept alongside it.
            or.setOrder_timestamp_formatted(parseDeliveryDateIntoCommonFormat(or.getOrder_timestamp()));
            or.setSubtotal(order.optString("subtotal"));
            or.setAdditional_fees(order.optString("additional_fees"));
            or.setCoupon_fees(order.optString("coupon_fees"));
            or.setShipping_fees(order.optString("shipping_fees"));
            or.setTotal_discount(order.optString("total_discount"));
            or.setTotal_price(order.optString("total_price"));
            String total_ship_price = order.optString("total_ship_price");
            // An empty value or the literal "null" is normalised to a real null.
            if (TextUtils.isEmpty(total_ship_price) || "null".equalsIgnoreCase(total_ship_price))
                total_ship_price = null;
            or.setTotalShipPrice(total_ship_price);

            ArrayList<Units> unitMethod = getUnitMethod(order.optJSONArray("units"));
            // Only orders with at least one unit are completed and added. Orders with an empty
            // units array are dropped.
            if (unitMethod != null && unitMethod.size() > 0) {
                or.setUnits(unitMethod);
                double warranty_fees = 0.0;
                for (Units su : unitMethod) {
                    // Groups units by the String form of their id_shipment. Both branches put the
                    // list back into the map, so the first unit of a shipment creates its list.
                    ArrayList<Units> units = or.getMapUnits().get(String.valueOf(su.getId_shipment()));
                    if (units != null && units.size() > 0) {
                        units.add(su);
                        or.getMapUnits().put(String.valueOf(su.getId_shipment()), units);
                    } else {
                        units = new ArrayList<>();
                        units.add(su);
                        or.getMapUnits().put(String.valueOf(su.getId_shipment()), units);
                    }

                    // Example: raw warranty prices "10" and "5.5" with quantity 1 give
                    // warranty_fees 15.5. A non-numeric raw price throws NumberFormatException,
                    // which fails the whole parse.
                    if (su.getWarranty_price_raw() != null)
                        warranty_fees = warranty_fees + Double.valueOf(su.getWarranty_price_raw());
                    warranty_fees = warranty_fees * su.getQuantity();
                }
                or.setWarranty_fees(warranty_fees);
                JSONObject shipmentsJsonObject = order.optJSONObject("shipments");
                // The shipments object must exist here, because keys() is called on it directly.
                Iterator<String> shipment_keys_list = shipmentsJsonObject.keys();
                HashMap<String, Shipments> shipmentsMap = new HashMap<>();
                while (shipment_keys_list.hasNext()) {
                    String key = shipment_keys_list.next().trim();
                    // setShipments is overwritten on each pass, so after the loop it holds the
                    // last parsed shipment. Every shipment goes into the map under its trimmed
                    // key.
                    or.setShipments(getShipMethod(order.optJSONObject("shipments").optJSONObject(key)));
                    shipmentsMap.put(key, or.getShipments());
                }
                or.setShipmentMap(shipmentsMap);
                or.setAddress(getAddressMethod(order.optJSONObject("address")));
                JSONObject pickupAddress = order.optJSONObject("pickup_address");
                // A missing pickup_address or station gives a null Station.
                or.setStation(getStation(pickupAddress != null ? pickupAddress.optJSONObject("station") : null));
                or.setExecution_time(order.optString("execution_time"));
                // Must run after both the units map and the shipment map are set, so that
                // shipments without units are removed.
                checkForShipmentKeyError(or);
                so.add(or);
            }
        }
        return so;
    }
}
