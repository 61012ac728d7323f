/*
 * Turns a shipping-options API reply, passed as a JSON string under the "response" key, into a
 * fresh instance of this class that callers then query. getResponseModel checks the request error
 * count, then walks the "result" node: shipping errors, counters, providers and unit services are
 * read by private helpers, and the option groups of the "units" node go through
 * addShipmentServices into shipmentTypes. When the "pickup" node lists providers, parsePickupNode
 * builds stations and calls addShipmentServices again, so those groups land in pickupShipmentTypes
 * instead. Most values in the JSON are wrapped as an array whose first object carries either a
 * "@value" leaf or a "@nodes" child object, and the helpers follow that shape. JSON and other
 * failures reach the caller as ApiParsingException, except inside the blocks that catch and print
 * their own.
 */
package com.belvovex.apimanager.response;

import android.text.TextUtils;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.Error;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.ordersummarygetshipping.CUTOFF;
import com.belvovex.apimanager.response.ordersummarygetshipping.CountOfPremiumShipments;
import com.belvovex.apimanager.response.ordersummarygetshipping.Service;
import com.belvovex.apimanager.response.ordersummarygetshipping.ServiceProvider;
import com.belvovex.apimanager.response.ordersummarygetshipping.Setting;
import com.belvovex.apimanager.response.ordersummarygetshipping.Shipment;
import com.belvovex.apimanager.response.ordersummarygetshipping.ShipmentServices;
import com.belvovex.apimanager.response.ordersummarygetshipping.ShippingError;
import com.belvovex.apimanager.response.ordersummarygetshipping.ShippingService;
import com.belvovex.apimanager.response.ordersummarygetshipping.Station;
import com.belvovex.apimanager.response.ordersummarygetshipping.UnitsShippingServices;
import com.belvovex.apimanager.utils.ApiManagerUtils;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderSummaryGetShipingResponseObject extends BaseResponseObject {

    /**
     * Selection index written to DEFAULT_SELECTED_SHIPPING_SERVICE at the start of
     * getResponseModel and again when the reply carries the auto-select value.
     */
    public static final int INDEX_PICKUP_DELIVERY = 0;

    /**
     * Non-pickup option groups keyed by their position in the first "units" entry's "option" array
     * (0, 1, ...); set only by addShipmentServices when it gets no stations, and left null when
     * the result node has no "units" array or parsing a unit fails.
     */
    public HashMap<Integer, ShipmentServices> shipmentTypes;

    /**
     * Pickup option groups, keyed the same way but read from the "units" array inside the pickup
     * node; assigned only when parsePickupNode found at least one station, and the group at key 0
     * is flagged as pick-up.
     */
    public HashMap<Integer, ShipmentServices> pickupShipmentTypes;

    /**
     * Set only when the result node's first "errors" entry holds an "error" array; carries the
     * messages and unit ids collected from it.
     */
    public ShippingError shippingError;

    /**
     * Built from "units_shipping_services"; only two fixed keys of that node are read, each into
     * its own field of UnitsShippingServices.
     */
    public UnitsShippingServices unitsShippingServices;

    /**
     * Holds exactly one element, built from the first service under "shipping_services"; the
     * element stays null when that array has no object at index 0.
     */
    public ServiceProvider[] shippingProvider;

    /**
     * The first provider found under "providers"; null when the result node lacks that key.
     */
    public ServiceProvider providers;

    public String errors;

    public String disabled_shipments;

    public String premium_services;

    public String multi_shipping_services;

    /**
     * 0 unless the result node carries "count_of_possibilities"; a non-numeric value also reads as
     * 0 through optInt.
     */
    public int count_of_possibilities;

    /**
     * Parsed by getPremiumShipments; null when the result node has no
     * "count_of_premium_shipments".
     */
    public CountOfPremiumShipments countOfPremiumShipments;
    
    /**
     * -1 marks that the result node carried no auto-select value; otherwise it holds the integer
     * read from it, 0 when that value is not numeric.
     */
    public int SOUQ_SHIPPING_AUTO_SELECT_PREMIUM_SERVICES = -1;

    /**
     * Index of the preselected shipping option; getResponseModel sets it to INDEX_PICKUP_DELIVERY.
     */
    public int DEFAULT_SELECTED_SHIPPING_SERVICE = 0;
	public static final int DEFAULT_SELECTED_INDEX = 0;


    /**
     * Starts empty; getShippingServicesFilled hands out this same list, so additions made by
     * callers are visible through later calls.
     */
    public ArrayList<Integer> shippingServicesFilled = new ArrayList<>();

    /**
     * get All shipment present in shipment type
     *
     * @return
     */
    public ArrayList<Shipment> getAllNonPickUpShipments(OrderSummaryGetShipingResponseObject orderSummaryGetShipingResponseObject) {
        // Reads the map of the argument rather than this instance, since getResponseModel returns
        // a new object; the result concatenates the shipment lists of all groups.
        ArrayList<Shipment> shipmentArrayList = new ArrayList<>();
        // A null shipmentTypes on the argument throws NullPointerException here; HashMap also
        // gives no guaranteed iteration order, so the group order of the result is not promised to
        // follow the option index.
        ArrayList<ShipmentServices> listShipmentServices = new ArrayList<>(orderSummaryGetShipingResponseObject.getShipmentTypes().values());

        // Each shipment keeps the optionIndex set during parsing, so callers can still tell which
        // group it came from after flattening.
        for (ShipmentServices shipmentServices : listShipmentServices) {
            shipmentArrayList.addAll(shipmentServices.getShipment());
        }

        return shipmentArrayList;
    }

    public int getDEFAULT_SELECTED_SHIPPING_SERVICE() {
        return DEFAULT_SELECTED_SHIPPING_SERVICE;
    }

    private void setDEFAULT_SELECTED_SHIPPING_SERVICE(int DEFAULT_SELECTED_SHIPPING_SERVICE) {
        this.DEFAULT_SELECTED_SHIPPING_SERVICE = DEFAULT_SELECTED_SHIPPING_SERVICE;
    }

    public CountOfPremiumShipments getCountOfPremiumShipments() {
        return countOfPremiumShipments;
    }

    private void setCountOfPremiumShipments(CountOfPremiumShipments countOfPremiumShipments) {
        this.countOfPremiumShipments = countOfPremiumShipments;
    }

    public int getCount_of_possibilities() {
        return count_of_possibilities;
    }

    private void setCount_of_possibilities(int count_of_possibilities) {
        this.count_of_possibilities = count_of_possibilities;
    }

    public String getMulti_shipping_services() {
        return multi_shipping_services;
    }

    private void setMulti_shipping_services(String multi_shipping_services) {
        this.multi_shipping_services = multi_shipping_services;
    }

    public String getPremium_services() {
        return premium_services;
    }

    private void setPremium_services(String premium_services) {
        this.premium_services = premium_services;
    }

    public String getDisabled_shipments() {
        return disabled_shipments;
    }

    private void setDisabled_shipments(String disabled_shipments) {
        this.disabled_shipments = disabled_shipments;
    }

    /**
     * Used to Get Api Errors in string
     *
     * @return Errors
     */
    public String getErrors() {
        return errors;
    }

    /**
     * Used to set Errors
     *
     * @param errors
     */
    private void setErrors(String errors) {
        this.errors = errors;
    }

    /**
     * Used to get ServiceProvider
     *
     * @return ServiceProvider
     */
    public ServiceProvider getProviders() {
        return providers;
    }

    /**
     * Used to set providers
     *
     * @param providers
     */
    private void setProviders(ServiceProvider providers) {
        this.providers = providers;
    }

    /**
     * Used to Get HashMap Of ShipmentTypes
     *
     * @return shipmentTypes
     */
    public HashMap<Integer, ShipmentServices> getShipmentTypes() {
        return shipmentTypes;
    }

    /**
     * Used to set ShipmentTypes
     *
     * @param shipmentTypes
     */
    private void setShipmentTypes(HashMap<Integer, ShipmentServices> shipmentTypes) {
        this.shipmentTypes = shipmentTypes;
    }

    /**
     * Used to Get Pick Up  HashMap<Integer, ShipmentServices>
     */

    public HashMap<Integer, ShipmentServices> getPickupShipmentTypes() {
        return pickupShipmentTypes;
    }

    /**
     * Used to set Pick up shipmentTypes
     *
     * @param pickupShipmentTypes
     */
    public void setPickupShipmentTypes(HashMap<Integer, ShipmentServices> pickupShipmentTypes) {
        this.pickupShipmentTypes = pickupShipmentTypes;
    }

    /**
     * Used to Get ShippingError
     *
     * @return ShippingError obj
     */
    public ShippingError getShippingError() {
        return shippingError;
    }

    /**
     * Used to set ShippingError
     *
     * @param shippingError
     */
    private void setShippingError(ShippingError shippingError) {
        this.shippingError = shippingError;
    }

    /**
     * Used to get unitsShippingServices
     *
     * @return UnitsShippingServices obj
     */
    public UnitsShippingServices getUnitsShippingServices() {
        return unitsShippingServices;
    }

    /**
     * Used to set UnitsShippingServices
     *
     * @param unitsShippingServices
     */
    private void setUnitsShippingServices(UnitsShippingServices unitsShippingServices) {
        this.unitsShippingServices = unitsShippingServices;
    }

    /**
     * Used to get Array of ServiceProvider
     *
     * @return ServiceProvider[] obj
     */
    public ServiceProvider[] getShippingProvider() {
        return shippingProvider;
    }

    /**
     * Used to set ServiceProvider[]
     *
     * @param shippingProvider
     */
    private void setShippingProvider(ServiceProvider[] shippingProvider) {
        this.shippingProvider = shippingProvider;
    }

    /**
     * Returns the live list rather than a copy.
     */
    public ArrayList<Integer> getShippingServicesFilled() {
        return shippingServicesFilled;
    }

    /**
     * Used to add shipmentServices to order response
     *
     * @param orderResponse
     * @param unitsNode
     * @param stationList
     */
    private void addShipmentServices(OrderSummaryGetShipingResponseObject orderResponse, JSONObject unitsNode, ArrayList<Station> stationList) {
        // Fills orderResponse, not this instance; with a null or empty stationList the groups go
        // to shipmentTypes, otherwise to pickupShipmentTypes, so one reader serves both the result
        // node and the pickup node.
        try {
            // A node without "units" leaves both maps untouched, which is how shipmentTypes can
            // stay null after a successful parse.
            if (unitsNode.optJSONArray("units") == null) {
                return;
            }
            // Only the first "units" entry is read; its "@nodes" must hold an "option" array, and
            // each element of that array becomes one option group.
            JSONArray optionArray = unitsNode.optJSONArray("units").optJSONObject(0).optJSONObject("@nodes").optJSONArray("option");
            ArrayList<ShipmentServices> shipmentServicesArrayList = new ArrayList<>();
            HashMap<Integer, ShipmentServices> apiIndexMap = new HashMap<>();
            // For an "option" array of two entries where the first has three non-empty units and
            // the second has no "unit" array, the map becomes {0: group with three shipments, each
            // with optionIndex 0; 1: group on which setShipment is not called}.
            for (int i = 0; i < optionArray.length(); i++) {
                JSONObject jsonOptionObject = optionArray.optJSONObject(i);
                ShipmentServices shipmentServices = new ShipmentServices();
                // apiIndex and the map key are both the loop position, so a group can be found
                // again by the index the API used.
                shipmentServices.setApiIndex(i);
                JSONObject optionsNode = jsonOptionObject.optJSONObject("@nodes");
                JSONArray unitArray = optionsNode.optJSONArray("unit");
                ArrayList<Shipment> shipmentArrayList = new ArrayList<>();
                if (unitArray != null) {
                    for (int j = 0; j < unitArray.length(); j++) {
                        JSONObject unitsObject = unitArray.optJSONObject(j);
                        JSONObject unitNode = unitsObject.optJSONObject("@nodes");
                        // Units whose "@nodes" is missing or empty are skipped without leaving a
                        // gap, so the shipment list can be shorter than the "unit" array.
                        if (unitNode != null && unitNode.length() > 0) {
                            Shipment shipment = getUnitsMethod(unitNode);
                            shipment.setOptionIndex(i);
                            shipmentArrayList.add(shipment);
                        }
                    }
                    shipmentServices.setShipment(shipmentArrayList);
                }
                // All groups share the same stationList reference, null for the non-pickup call.
                shipmentServices.setStationList(stationList);
                shipmentServicesArrayList.add(shipmentServices);
                apiIndexMap.put(i, shipmentServices);
            }
            // Stations decide the target map, and only the first group is marked as pick-up.
            if (stationList != null && stationList.size() > 0) {
                apiIndexMap.get(0).setPickUp(true);
                orderResponse.setPickupShipmentTypes(apiIndexMap);
                // Runs after the pickup map is stored, so a JSONException inside it, caught below,
                // leaves the map in place with labels unset.
                setPickUpServicesLabel(unitsNode, shipmentServicesArrayList);
            } else {
                orderResponse.setShipmentTypes(apiIndexMap);
            }
        } catch (JSONException e) {
            // A JSONException from any unit ends the whole call before either map is assigned; it
            // is printed rather than passed on, so the caller sees no error.
            e.printStackTrace();
        }
    }


    /**
     * Used to set pick up shipment services label
     *
     * @param unitsNode
     * @param shipmentServicesArrayList
     * @throws JSONException
     */
    private void setPickUpServicesLabel(JSONObject unitsNode, ArrayList<ShipmentServices> shipmentServicesArrayList) throws JSONException {
        // Needs both "shipping_services" and "pickup" arrays on the node it is given;
        // parsePickupNode passes the pickup node itself, so both keys are looked up inside that
        // node.
        if (unitsNode.optJSONArray("shipping_services") != null) {
            JSONArray shippingServiceArray = unitsNode.optJSONArray("pickup");
            if (shippingServiceArray == null)
                return;
            // Uses the first "pickup" entry's "@value" object when present, else its "@nodes";
            // getJSONObject throws when neither exists.
            JSONObject serviceNode = shippingServiceArray.getJSONObject(0).optJSONObject("@value") != null ?
                    shippingServiceArray.getJSONObject(0).getJSONObject("@value") : shippingServiceArray.getJSONObject(0).getJSONObject("@nodes");
            // Only the first shipping service's first "service" entry supplies the label.
            JSONObject shippingServiceNode = serviceNode.optJSONArray("shipping_services").optJSONObject(0);
            if (shippingServiceNode != null) {

                ServiceProvider serviceProvider = getProvidersShippingMethod(shippingServiceNode.optJSONObject("@nodes").optJSONArray("service").optJSONObject(0).optJSONObject("@nodes"));
                // One label is copied onto all groups, so all pickup groups show the same text.
                for (ShipmentServices shipmentServices : shipmentServicesArrayList) {
                    shipmentServices.setLabel(serviceProvider.getLabel());
                }
            }
        }
    }


    /**
     * Used to get pickup ShipmentServices by index
     *
     * @param optionIndex
     * @return
     */
    public ShipmentServices getPickUpShipmentServiceByOptionIndex(int optionIndex) {
        // Returns null both when no pickup map was parsed and when optionIndex is not a key; keys
        // run from 0 to the option count minus one.
        HashMap<Integer, ShipmentServices> shipmentServicesArrayList = getPickupShipmentTypes();
        if (shipmentServicesArrayList != null) {
            return shipmentServicesArrayList.get(optionIndex);
        }
        return null;
    }

    /**
     * Used to get ShipmentServices by index
     *
     * @param optionIndex
     * @return
     */
    public ShipmentServices getShipmentServiceByOptionIndex(int optionIndex) {
        // Same lookup on the non-pickup map; null for an unparsed map or an unknown index.
        HashMap<Integer, ShipmentServices> shipmentServicesArrayList = getShipmentTypes();
        if (shipmentServicesArrayList != null) {
            return shipmentServicesArrayList.get(optionIndex);
        }
        return null;
    }

    public ArrayList<Shipment> getArrayListShipmentByOptionIndex(int optionIndex) {

        // Null when no group exists for optionIndex in the non-pickup map.
        ShipmentServices shipmentServices = getShipmentServiceByOptionIndex(optionIndex);
        if (shipmentServices != null) {
            return shipmentServices.getShipment();
        }
        return null;
    }


    public ArrayList<Shipment> getPickupArrayListShipmentByOptionIndex(int optionIndex) {

        // Pickup counterpart; a null result means no pickup group at that index.
        ShipmentServices shipmentServices = getPickUpShipmentServiceByOptionIndex(optionIndex);
        if (shipmentServices != null) {
            return shipmentServices.getShipment();
        }
        return null;
    }


    /**
     * Tp get CUTOFF
     *
     * @param cufJson input json from api
     * @return CufOff obj
     */
    private CUTOFF getCutoffMethod(JSONObject cufJson) throws JSONException {
        CUTOFF cutoff = new CUTOFF();

        // Returns null when the node or its first "date_now" entry is missing; past this guard the
        // other seven keys are read without checks, so each must be present with an object at
        // index 0.
        if (cufJson == null ||
                cufJson.optJSONArray("date_now") == null ||
                cufJson.optJSONArray("date_now").optJSONObject(0) == null) {
            return null;
        }

        // optString gives an empty string rather than null when "@value" is absent, so these
        // fields hold text.
        cutoff.setDate_now(cufJson.optJSONArray("date_now").optJSONObject(0).optString("@value"));

        cutoff.setMinutes_left(cufJson.optJSONArray("minutes_left").optJSONObject(0).optString("@value"));
        cutoff.setCutoff_time_start(cufJson.optJSONArray("cutoff_time_start").optJSONObject(0).optString("@value"));
        cutoff.setCutoff_time_end(cufJson.optJSONArray("cutoff_time_end").optJSONObject(0).optString("@value"));
        cutoff.setOrder_after_minutes(cufJson.optJSONArray("order_after_minutes").optJSONObject(0).optString("@value"));
        cutoff.setIs_premium(cufJson.optJSONArray("is_premium").optJSONObject(0).optString("@value"));
        cutoff.setDelivery_date_from(cufJson.optJSONArray("delivery_date_from").optJSONObject(0).optString("@value"));
        cutoff.setDelivery_date_to(cufJson.optJSONArray("delivery_date_to").optJSONObject(0).optString("@value"));


        return cutoff;
    }

    /**
     * premium_shipments
     *
     * @param premium_shipments
     * @return
     */
    private CountOfPremiumShipments getPremiumShipments(JSONObject premium_shipments) throws JSONException {

        CountOfPremiumShipments countOfPremiumShipments = new CountOfPremiumShipments();

        // Only the first index is kept, from key "0" under the first
        // "premium_shipping_services_Indices" entry; an entry without "@nodes" stores an empty
        // string.
        JSONObject indicesNode = premium_shipments.optJSONArray("premium_shipping_services_Indices").
                optJSONObject(0).optJSONObject("@nodes");
        // getString throws when "@value" is missing, and that JSONException ends the whole parse
        // as an ApiParsingException.
        countOfPremiumShipments.setPremium_shipping_services_Indices(indicesNode!=null?indicesNode.optJSONArray("0").optJSONObject(0).
                getString("@value"):"");

        return countOfPremiumShipments;
    }


    /**
     * Used to get providers object
     *
     * @param provider
     * @return ServiceProvider obj
     * @throws JSONException
     */
    private ServiceProvider getProvidersMethod(JSONObject provider) throws JSONException {
        ServiceProvider serviceProvider = new ServiceProvider();
        // Reads label, description and provider id of the first provider; optInt gives 0 for a
        // missing or non-numeric id.
        serviceProvider.setLabel(provider.optJSONArray("label").optJSONObject(0).optString("@value"));
        serviceProvider.setDescription(provider.optJSONArray("description").optJSONObject(0).optString("@value"));
        serviceProvider.setId_shipping_provider(provider.optJSONArray("id_shipping_provider").optJSONObject(0).optInt("@value"));
        return serviceProvider;
    }

    /**
     * Used to get providers of shipping
     *
     * @param providersShipping
     * @return
     * @throws JSONException
     */
    private ServiceProvider getProvidersShippingMethod(JSONObject providersShipping) throws JSONException {

        // Used both for the result's "shipping_services" and for the pickup group label; unlike
        // getProvidersMethod it reads the service id and code instead of the provider id.
        ServiceProvider serviceProvider = new ServiceProvider();
        serviceProvider.setLabel(providersShipping.optJSONArray("label").optJSONObject(0).optString("@value"));
        serviceProvider.setDescription(providersShipping.optJSONArray("description").optJSONObject(0).optString("@value"));
        serviceProvider.setId_shipping_service(providersShipping.optJSONArray("id_shipping_service").optJSONObject(0).optInt("@value"));
        serviceProvider.setCode(providersShipping.optJSONArray("code").optJSONObject(0).optString("@value"));

        return serviceProvider;
    }

    /**
     * Used to get ServiceUnits
     *
     * @param serviceUnits
     * @return
     * @throws JSONException
     */
    private ArrayList<String> getServiceUnits(JSONObject serviceUnits) throws JSONException {
        ArrayList<String> units = new ArrayList<>();
        // Expects keys "0" to length minus one without gaps; for
        // {"0":[{"@value":"A"}],"1":[{"@value":"B"}]} it returns ["A","B"], while keys "0" and "2"
        // would make the lookup of "1" return null and throw.
        for (int i = 0; i < serviceUnits.length(); i++) {
            units.add(serviceUnits.optJSONArray(String.valueOf(i)).optJSONObject(0).optString("@value"));
        }
        return units;
    }

    /**
     * Used to get Service
     *
     * @param service
     * @return
     */

    private Service getServices(JSONObject service) throws JSONException {

        // Every key read here without a null check must be present with an object at index 0; only
        // the two smart delivery keys are optional.
        Service serviceResponse = new Service();
        // optDouble with a default of 0 makes a missing or non-numeric gold discount read as 0.0.
        serviceResponse.setShipping_rate_gold(service.optJSONArray("gold_shipping_discount").optJSONObject(0).optDouble("@value", 0));
        serviceResponse.setShipping_rate_gold_formatted(service.optJSONArray("gold_shipping_discount_formatted").optJSONObject(0).optString("@value"));

        serviceResponse.setId_shipping_provider(service.optJSONArray("id_shipping_provider").optJSONObject(0).optInt("@value"));
        serviceResponse.setShipping_provider_code(service.optJSONArray("shipping_provider_code").optJSONObject(0).optString("@value"));
        serviceResponse.setId_country(service.optJSONArray("id_country").optJSONObject(0).optInt("@value"));
        serviceResponse.setIs_active(service.optJSONArray("is_active").optJSONObject(0).optString("@value"));
        serviceResponse.setProvider_index(service.optJSONArray("provider_index").optJSONObject(0).optInt("@value"));

        // optDouble without a default gives NaN for a missing or non-numeric rate, and that value
        // is passed to the country conversion as it is.
        serviceResponse.setShipping_rate(ApiManagerUtils.
                        getUnFormattedPriceAccToCountry(service.optJSONArray("shipping_rate").
                                optJSONObject(0).optDouble("@value"))
        );

        // optInt drops the fractional part, so an undiscounted rate of 12.75 is stored as 12.
        serviceResponse.setUndiscounted_shipping_rate(service.optJSONArray("undiscounted_shipping_rate").optJSONObject(0).optInt("@value"));
        serviceResponse.setIs_cheapest_rate(service.optJSONArray("is_cheapest_rate").optJSONObject(0).optInt("@value"));

        // Read with optDouble before conversion, so a value such as 7.5 reaches the converter as 7.5.
        serviceResponse.setShipping_rate_public(ApiManagerUtils.getUnFormattedPriceAccToCountry(service.optJSONArray("shipping_rate_public").optJSONObject(0).optDouble("@value")));

        serviceResponse.setId_language(service.optJSONArray("id_language").optJSONObject(0).optInt("@value"));
        serviceResponse.setId_shipping_provider_label(service.optJSONArray("id_shipping_provider_label").optJSONObject(0).optInt("@value"));
        serviceResponse.setProvider_label(service.optJSONArray("provider_label").optJSONObject(0).optString("@value"));
        serviceResponse.setProvider_description(service.optJSONArray("provider_description").optJSONObject(0).optString("@value"));
        serviceResponse.setId_shipping_service_label(service.optJSONArray("id_shipping_service_label").optJSONObject(0).optInt("@value"));
        serviceResponse.setLabel(service.optJSONArray("label").optJSONObject(0).optString("@value"));
        serviceResponse.setDescription(service.optJSONArray("description").optJSONObject(0).optString("@value"));
        serviceResponse.setService_code(service.optJSONArray("service_code").optJSONObject(0).optString("@value"));
        serviceResponse.setId_shipping_service(service.optJSONArray("id_shipping_service").optJSONObject(0).optInt("@value"));
        serviceResponse.setIs_active_service(service.optJSONArray("is_active_service").optJSONObject(0).optString("@value"));
        serviceResponse.setShipments_exceeded(service.optJSONArray("shipments_exceeded").optJSONObject(0).optString("@value"));
        serviceResponse.setDelivery_time(service.optJSONArray("delivery_time").optJSONObject(0).optString("@value"));

        // The first "setting" entry must have "@nodes", since getSetting reads from it without a
        // null check.
        serviceResponse.setSetting(getSetting(service.optJSONArray("setting").optJSONObject(0).optJSONObject("@nodes")));

        // The smart delivery fields are left unset when their keys are absent.
        if (service.optJSONArray("smart_delivery_time") != null) {
            serviceResponse.setSmartDeliveryTime(service.optJSONArray("smart_delivery_time").optJSONObject(0).optString("@value"));
        }

        if (service.optJSONArray("smart_delivery_time_label") != null) {
            serviceResponse.setSmartDeliveryTimeLabel(service.optJSONArray("smart_delivery_time_label").optJSONObject(0).optString("@value"));
        }

        return serviceResponse;


    }

    /**
     * Used to get Settings Object
     *
     * @param setting
     * @return
     * @throws JSONException
     */
    private Setting getSetting(JSONObject setting) throws JSONException {
        Setting settingObj = new Setting();


        // Each key is optional and copied only when present; integer keys go through optInt, so a
        // non-numeric value becomes 0.
        if (setting.optJSONArray("COD_AVAILABLE") != null) {
            settingObj.setCOD_AVAILABLE(setting.optJSONArray("COD_AVAILABLE").optJSONObject(0).optString("@value"));
        }
        if (setting.optJSONArray("COD_LIMIT") != null) {
            settingObj.setCOD_LIMIT(setting.optJSONArray("COD_LIMIT").optJSONObject(0).optInt("@value"));
        }
        if (setting.optJSONArray("DELIVERY_SMS") != null) {
            settingObj.setDELIVERY_SMS(setting.optJSONArray("DELIVERY_SMS").optJSONObject(0).optString("@value"));
        }
        if (setting.optJSONArray("DELIVERY_SMS_PAYMENT_TYPE") != null) {
            settingObj.setDELIVERY_SMS_PAYMENT_TYPE(setting.optJSONArray("DELIVERY_SMS_PAYMENT_TYPE").optJSONObject(0).optString("@value"));
        }
        if (setting.optJSONArray("DELIVERY_TIME") != null) {
            settingObj.setDELIVERY_TIME(setting.optJSONArray("DELIVERY_TIME").optJSONObject(0).optString("@value"));
        }
        if (setting.optJSONArray("DISABLED") != null) {
            settingObj.setDISABLED(setting.optJSONArray("DISABLED").optJSONObject(0).optString("@value"));
        }
        if (setting.optJSONArray("ENABLE_ALL_RATES_FOR") != null) {
            settingObj.setENABLE_ALL_RATES_FOR(setting.optJSONArray("ENABLE_ALL_RATES_FOR").optJSONObject(0).optInt("@value"));
        }
        if (setting.optJSONArray("EXCLUDE_LIMIT_FOR_SELLERS") != null) {
            settingObj.setEXCLUDE_LIMIT_FOR_SELLERS(setting.optJSONArray("EXCLUDE_LIMIT_FOR_SELLERS").optJSONObject(0).optString("@value"));
        }
        if (setting.optJSONArray("EXCLUDE_RETAIL_ONLY_FOR_SELLERS") != null) {
            settingObj.setEXCLUDE_RETAIL_ONLY_FOR_SELLERS(setting.optJSONArray("EXCLUDE_RETAIL_ONLY_FOR_SELLERS").optJSONObject(0).optString("@value"));
        }
        if (setting.optJSONArray("FOR_RETAIL_ONLY") != null) {
            settingObj.setFOR_RETAIL_ONLY(setting.optJSONArray("FOR_RETAIL_ONLY").optJSONObject(0).optString("@value"));
        }
        if (setting.optJSONArray("LIMIT_CITIES") != null) {
            settingObj.setLIMIT_CITIES(setting.optJSONArray("LIMIT_CITIES").optJSONObject(0).optString("@value"));
        }
        if (setting.optJSONArray("LIMIT_SHIPMENTS") != null) {
            settingObj.setLIMIT_SHIPMENTS(setting.optJSONArray("LIMIT_SHIPMENTS").optJSONObject(0).optInt("@value"));
        }
        if (setting.optJSONArray("PHONES") != null) {
            settingObj.setPHONES(setting.optJSONArray("PHONES").optJSONObject(0).optString("@value"));
        }
        if (setting.optJSONArray("PRIORITY") != null) {
            settingObj.setPRIORITY(setting.optJSONArray("PRIORITY").optJSONObject(0).optInt("@value"));
        }
        if (setting.optJSONArray("REMOVE_FOR_SELLERS") != null) {
            settingObj.setREMOVE_FOR_SELLERS(setting.optJSONArray("REMOVE_FOR_SELLERS").optJSONObject(0).optString("@value"));
        }
        if (setting.optJSONArray("TRACKING_AVAILABLE") != null) {
            settingObj.setTRACKING_AVAILABLE(setting.optJSONArray("TRACKING_AVAILABLE").optJSONObject(0).optString("@value"));
        }
        if (setting.optJSONArray("TRACKING_URL") != null) {
            settingObj.setTRACKING_URL(setting.optJSONArray("TRACKING_URL").optJSONObject(0).optString("@value"));
        }
        if (setting.optJSONArray("WORKING_DAYS") != null) {
            settingObj.setWORKING_DAYS(setting.optJSONArray("WORKING_DAYS").optJSONObject(0).optString("@value"));
        }
        // getCutoffMethod returns null when "date_now" is missing, so the cutoff can be null even
        // though the CUTOFF key exists.
        if (setting.optJSONArray("CUTOFF") != null) {
            settingObj.setCutoff(getCutoffMethod(setting.optJSONArray("CUTOFF").optJSONObject(0).optJSONObject("@nodes")));
        }
        return settingObj;
    }

    /**
     * Used to get a ShippingService
     *
     * @param shipping
     * @return
     */
    private ShippingService getShipping75(JSONObject shipping) throws JSONException {
        // Reads seven fields from one "shipping_service" node; each key must be present, and
        // optInt turns a missing or non-numeric "@value" into 0.
        ShippingService shippingService = new ShippingService();
        shippingService.setId_shipping_provider(shipping.optJSONArray("id_shipping_provider").optJSONObject(0).optInt("@value"));
        shippingService.setId_shipping_service(shipping.optJSONArray("id_shipping_service").optJSONObject(0).optInt("@value"));
        shippingService.setIs_premium_service(shipping.optJSONArray("is_premium_service").optJSONObject(0).optInt("@value"));
        shippingService.setId_unit(shipping.optJSONArray("id_unit").optJSONObject(0).optInt("@value"));
        shippingService.setComplex_key(shipping.optJSONArray("complex_key").optJSONObject(0).optString("@value"));
        shippingService.setId_index(shipping.optJSONArray("id_index").optJSONObject(0).optInt("@value"));
        shippingService.setProviderLabel(shipping.optJSONArray("provider_label").optJSONObject(0).optString("@value"));
        return shippingService;
    }

    /**
     * Used ot get units
     *
     * @param unit
     * @return
     * @throws JSONException
     */
    private Shipment getUnitsMethod(JSONObject unit) throws JSONException {
        Shipment shipment = new Shipment();
        // The "service", "delivery_time" and "service_units" keys are all required; the service's
        // fields come from getServices.
        shipment.setService(getServices(unit.optJSONArray("service").
                optJSONObject(0).optJSONObject("@nodes")));

        shipment.setDelivery_time(unit.optJSONArray("delivery_time").optJSONObject(0).optString("@value"));

        // Each key under "service_units" holds its own numbered list, and all of them are merged
        // into one list in the iteration order of keys().
        Iterator<String> serviceUnitsIterator = unit.optJSONArray("service_units").optJSONObject(0).
                optJSONObject("@nodes").keys();

        ArrayList<String> serviceUnitsList = new ArrayList<>();
        while (serviceUnitsIterator.hasNext()) {
            String key = serviceUnitsIterator.next();
            // Two keys with two values each give a merged list of four strings.
            serviceUnitsList.addAll(getServiceUnits(unit.optJSONArray("service_units").optJSONObject(0).
                    optJSONObject("@nodes").optJSONArray(key).getJSONObject(0).optJSONObject("@nodes")));
            // The same list object is set on each pass, so after the loop the shipment holds all
            // merged values; with no keys setService_units is not called.
            shipment.setService_units(serviceUnitsList);
        }
        return shipment;
    }

    /**
     * Used to get Units Shipping Methods
     *
     * @param unitsShipping
     * @return
     * @throws JSONException
     */
    private UnitsShippingServices getUnitsShipping(JSONObject unitsShipping) throws JSONException {
        UnitsShippingServices unitsShippingServices = new UnitsShippingServices();
        // Only these two fixed keys are looked up; any other key under "units_shipping_services"
        // is ignored, and an absent key leaves its field unset.
        if (unitsShipping.has("3939300075")) {
            // Path: first entry's "@nodes", then its first "shipping_service" entry's "@nodes",
            // handed to getShipping75.
            unitsShippingServices.setShipping_service_3939300075(getShipping75(unitsShipping.optJSONArray("3939300075").
                    optJSONObject(0).optJSONObject("@nodes").optJSONArray("shipping_service").
                    optJSONObject(0).optJSONObject("@nodes")));
        }
        if (unitsShipping.has("39146200033")) {
            unitsShippingServices.setShipping_service_39146200033(getShipping75(unitsShipping.optJSONArray("39146200033").
                    optJSONObject(0).optJSONObject("@nodes").optJSONArray("shipping_service").
                    optJSONObject(0).optJSONObject("@nodes")));
        }

        return unitsShippingServices;
    }


    /**
     * Used to get the working hours text
     *
     * @param workingHours
     * @return
     * @throws JSONException
     */

    private String getWorkHour(JSONArray workingHours) throws JSONException {
        // Builds a "first open day - last open day ( time )" label from seven daily entries.
        StringBuffer workHourStringBuffer = new StringBuffer();
        Calendar calendar = Calendar.getInstance();
        // Key "0" is shown as Sunday and key "6" as Saturday, in the default locale.
        String dayName[] = DateFormatSymbols.getInstance().getWeekdays();
        String workHour = "";
        String timeTemp = null;
        boolean isFirst = false;
        // Keys "0" through "6" are all required; getJSONArray or getString throws when one is
        // missing, and parsePickupNode lets that JSONException through.
        for (int i = 0; i < 7; i++) {
            String time = workingHours.getJSONObject(0).getJSONObject("@nodes").getJSONArray(String.valueOf(i)).getJSONObject(0).getString("@value");
            calendar.add(Calendar.DAY_OF_YEAR, i);
            // week day names are indexed from 1
            String day = dayName[i + 1];
            // A JSON null comes back from getString as the text "null", so it counts as closed
            // just like an empty string.
            if (time != null && !time.isEmpty() && !time.equals("null")) {
                // The first open day opens the label and its time is kept for the bracket; later
                // open days only replace the closing part.
                if (!isFirst) {
                    isFirst = true;
                    workHourStringBuffer.append(day + " - ");
                    timeTemp = time;
                    continue;
                }
                if (TextUtils.isEmpty(timeTemp))
                    timeTemp = time;
                // With times on keys 0 to 4 and "null" on 5 and 6 in an English locale, the result
                // is "Sunday - Thursday ( t )", t being Sunday's time; closed days in between do
                // not split the range, and later days' times are not shown.
                workHour = day + " ( " + timeTemp + " )";
            }
        }

        // With exactly one open day the result ends after "Day - "; with none it is an empty
        // string.
        return workHourStringBuffer.toString() + workHour;
    }


    private void parsePickupNode(OrderSummaryGetShipingResponseObject orderResponse, JSONArray pickupArray, ArrayList<ShipmentServices> shipmentServicesArrayList) throws JSONException {
        // Reads stations from the pickup node and, when any exist, hands the same node with the
        // stations to addShipmentServices, which fills pickupShipmentTypes on orderResponse.
        if (pickupArray == null)
            return;
        // Prefers the first entry's "@value" object and falls back to "@nodes"; getResponseModel
        // calls this only after seeing "providers" in one of them.
        JSONObject pickupNode = pickupArray.getJSONObject(0).optJSONObject("@value") != null ? pickupArray.getJSONObject(0).getJSONObject("@value") : pickupArray.getJSONObject(0).getJSONObject("@nodes");


        // Each step of the providers path returns quietly when missing, leaving pickup data unset.
        if (pickupNode == null || pickupNode.optJSONArray("providers") == null)
            return;
        JSONObject providerObj = pickupNode.getJSONArray("providers").optJSONObject(0);
        if (providerObj == null || providerObj.optJSONObject("@nodes") == null)
            return;
        JSONObject pickUpJsonObject = providerObj.getJSONObject("@nodes");
        if (pickUpJsonObject == null || pickUpJsonObject.optJSONArray("provider") == null)
            return;

        JSONArray pickUpArray = pickUpJsonObject.getJSONArray("provider");
        ArrayList<Station> stations = new ArrayList<>();
        // Walks providers until the first index without an object, so the loop ends at the array
        // end or at the first non-object entry.
        for (int i = 0; pickUpArray.optJSONObject(i) != null; i++) {
            JSONObject pickUpObj = pickUpArray.getJSONObject(i).getJSONObject("@nodes");

            // Only the first "stations" entry is read; its "@nodes" keys are the station ids.
            if (pickUpObj.getJSONArray("stations").length() > 0) {
                JSONObject stationsJsonObject = pickUpObj.getJSONArray("stations").getJSONObject(0).getJSONObject("@nodes");
                Iterator<String> stringIterator = stationsJsonObject.keys();
                while (stringIterator.hasNext()) {
                    Station station = new Station();
                    String idStation = stringIterator.next();
                    JSONObject stationNode = stationsJsonObject.getJSONArray(idStation).getJSONObject(0).getJSONObject("@nodes");

                    // Provider label, description and id are copied onto each station of that
                    // provider; absent provider fields give null.
                    station.setLabel(pickUpObj.optJSONArray("label") != null ? pickUpObj.getJSONArray("label").getJSONObject(0).getString("@value") : null);
                    station.setDescription(pickUpObj.optJSONArray("description") != null ? pickUpObj.getJSONArray("description").getJSONObject(0).getString("@value") : null);
                    station.setIdShippingProvider(pickUpObj.optJSONArray("id_shipping_provider") != null ? pickUpObj.getJSONArray("id_shipping_provider").getJSONObject(0).getInt("@value") : null);

                    station.setIdStation(idStation);
                    // opt only checks that a key exists; a present key whose value is not an array
                    // throws from getJSONArray and ends the parse.
                    station.setAddress(stationNode.opt("address") != null ? stationNode.getJSONArray("address").getJSONObject(0).getString("@value") : null);
                    station.setTelephone(stationNode.opt("telephone") != null ? stationNode.getJSONArray("telephone").getJSONObject(0).getString("@value") : null);
                    station.setFax(stationNode.opt("fax") != null ? stationNode.getJSONArray("fax").getJSONObject(0).getString("@value") : null);
                    station.setPobox(stationNode.opt("pobox") != null ? stationNode.getJSONArray("pobox").getJSONObject(0).getString("@value") : null);
                    station.setIdCity(stationNode.opt("id_city") != null ? stationNode.getJSONArray("id_city").getJSONObject(0).getInt("@value") : null);
                    station.setIdCountry(stationNode.opt("id_country") != null ? stationNode.getJSONArray("id_country").getJSONObject(0).getInt("@value") : null);
                    station.setLatitude(stationNode.opt("latitude") != null ? stationNode.getJSONArray("latitude").getJSONObject(0).getDouble("@value") : null);
                    station.setLongitude(stationNode.opt("longitude") != null ? stationNode.getJSONArray("longitude").getJSONObject(0).getDouble("@value") : null);
                    station.setIsActive(stationNode.opt("is_active") != null ? stationNode.getJSONArray("is_active").getJSONObject(0).getInt("@value") : null);
                    station.setCurrentCapacity(stationNode.opt("current_capacity") != null ? stationNode.getJSONArray("current_capacity").getJSONObject(0).getInt("@value") : null);
                    station.setMaximumCapacity(stationNode.opt("maximum_capacity") != null ? stationNode.getJSONArray("maximum_capacity").getJSONObject(0).getInt("@value") : null);
                    String workingHour = null;
                    // Working hours come from the first "working_hours" entry's "@nodes" under key
                    // "0", passed to getWorkHour; without that node the station keeps null.
                    if (stationNode.opt("working_hours") != null && stationNode.getJSONArray("working_hours").getJSONObject(0).optJSONObject("@nodes") != null) {
                        workingHour = getWorkHour(stationNode.getJSONArray("working_hours").getJSONObject(0).getJSONObject("@nodes").getJSONArray("0"));
                    }
                    station.setWorkingHours(workingHour);
                    // apiIndex is the provider's position in the "provider" array, so stations of
                    // the same provider share it.
                    station.setApiIndex(i);
                    stations.add(station);

                }
            }
        }
        // Without stations no pickup groups are built, even when the node has "units".
        if (stations.size() > 0) {
            addShipmentServices(orderResponse, pickupNode, stations);
        }

    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> responseDictionary,
                                               BaseResponseObject baseResponseObject) throws ApiParsingException {
        // The parse fills and returns a new object, so the instance this is called on stays as it
        // was.
        OrderSummaryGetShipingResponseObject orderSummaryGetShipingResponseObject = new OrderSummaryGetShipingResponseObject();

        orderSummaryGetShipingResponseObject.setDEFAULT_SELECTED_SHIPPING_SERVICE(INDEX_PICKUP_DELIVERY);

        try {
            // A non-string value under "response" throws ClassCastException, which the general
            // catch below turns into ApiParsingException.
            String response = (String) responseDictionary.get("response");

            JSONObject jsonResponse = new JSONObject(response);
            // The path "@nodes", then "request"[0], then "@nodes" must exist; a missing step
            // throws NullPointerException, also reported as ApiParsingException.
            JSONObject unitsNode = jsonResponse.optJSONObject("@nodes").optJSONArray("request").optJSONObject(0).optJSONObject("@nodes");
            // From here unitsNode is the first "errors" entry, whose "@attributes" count tells
            // whether the request failed.
            unitsNode = unitsNode.optJSONArray("errors").optJSONObject(0);


            orderSummaryGetShipingResponseObject.setError(unitsNode.optJSONObject("@attributes").optInt("count"));
            // Only a count of 1 or more is treated as a request error and returns early with just
            // the error fields. A count of 0, including when "@attributes" has no "count",
            // continues to the result node.
            if (orderSummaryGetShipingResponseObject.getError() >= 1) {
                // The error text is stored twice: raw "@value" objects cast to String for
                // errorType and errorDetails, and optString copies inside an Error object.
                orderSummaryGetShipingResponseObject.setErrorType((String) unitsNode.optJSONObject("@nodes").optJSONArray("error").optJSONObject(0).opt("@value"));
                orderSummaryGetShipingResponseObject.setErrorDetails((String) unitsNode.optJSONObject("@nodes").optJSONArray("error_details").optJSONObject(0).opt("@value"));

                Error error = new Error();
                orderSummaryGetShipingResponseObject.setError(unitsNode.optJSONObject("@attributes").optInt("count"));
                if (unitsNode.optJSONObject("@nodes").has("error"))
                    error.setError(unitsNode.optJSONObject("@nodes").optJSONArray("error").optJSONObject(0).optString("@value"));

                if (unitsNode.optJSONObject("@nodes").has("error_details"))
                    error.setError_details(unitsNode.optJSONObject("@nodes").optJSONArray("error_details").optJSONObject(0).optString("@value"));

                orderSummaryGetShipingResponseObject.setErrorobj(error);
                orderSummaryGetShipingResponseObject.toString();
                // The early return carries only the error fields and the default selection; no
                // shipping data is parsed.
                return orderSummaryGetShipingResponseObject;
            } else {
                // unitsNode now points at the result node, which all later steps read.
                unitsNode = jsonResponse.optJSONObject("@nodes").optJSONArray("result").optJSONObject(0).optJSONObject("@nodes");
            }


            // Shipping errors are optional and sit inside their own try, so a failure here is
            // printed and parsing goes on with shippingError unset.
            if (unitsNode.optJSONArray("errors") != null) {
                try {
                    JSONArray errors = null;
                    if (unitsNode.getJSONArray("errors").optJSONObject(0).optJSONObject("@nodes").has("error"))
                        errors = unitsNode.getJSONArray("errors").optJSONObject(0).optJSONObject("@nodes").getJSONArray("error");
                    if (errors != null && errors.length() >= 0) {

                        ShippingError shippingError = new ShippingError();
                        ArrayList<String> idUnitsList = new ArrayList<>();


                        ArrayList<String> errorMSgList = new ArrayList<>();
                        JSONObject errorObj;
                        // Message and unit id are collected in separate tries per entry, so an
                        // entry without "id_units" adds a message but no id, and positions in the
                        // two lists need not match.
                        for (int i = 0; i < errors.length(); i++) {
                            errorObj = errors.getJSONObject(i).optJSONObject("@nodes");

                            //Error Message
                            try {
                                errorMSgList.add(errorObj.optJSONArray("error_message").getJSONObject(0).getString("@value"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            //ID_UNITS
                            try {
                                if (errorObj.optJSONArray("id_units") != null) {
                                    JSONArray errorDetailsArray = errorObj.optJSONArray("id_units");
                                    // Only the first unit id of each entry is kept, from key "0"
                                    // of the first "id_units" entry's "@nodes".
                                    idUnitsList.add(errorDetailsArray.getJSONObject(0).getJSONObject("@nodes").getJSONArray("0").getJSONObject(0).getString("@value"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }


                        shippingError.setIdUnitList(idUnitsList);
                        shippingError.setErrorMessageList(errorMSgList);
                        orderSummaryGetShipingResponseObject.setShippingError(shippingError);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


            // Each of the following nodes is optional; an absent key leaves the matching field at
            // its default.
            if (unitsNode.optJSONArray("multi_shipping_services") != null) {
                orderSummaryGetShipingResponseObject.setMulti_shipping_services(unitsNode.optJSONArray("multi_shipping_services").
                        optJSONObject(0).optString("@value"));
            }
            if (unitsNode.optJSONArray("count_of_possibilities") != null) {
                orderSummaryGetShipingResponseObject.setCount_of_possibilities(unitsNode.optJSONArray("count_of_possibilities").optJSONObject(0).optInt("@value"));
            }
            if (unitsNode.optJSONArray("count_of_premium_shipments") != null) {
                orderSummaryGetShipingResponseObject.setCountOfPremiumShipments(getPremiumShipments(unitsNode.
                        optJSONArray("count_of_premium_shipments").optJSONObject(0).optJSONObject("@nodes")));
            }
            if (unitsNode.optJSONArray("providers") != null) {
                orderSummaryGetShipingResponseObject.setProviders(getProvidersMethod(unitsNode.optJSONArray("providers").
                        optJSONObject(0).optJSONObject("@nodes").optJSONArray("provider").optJSONObject(0).optJSONObject("@nodes")));
            }
            if (unitsNode.optJSONArray("shipping_services") != null) {

                ServiceProvider[] providers = new ServiceProvider[1];
                JSONObject serviceNode = unitsNode.optJSONArray("shipping_services").optJSONObject(0);
                // getProvidersShippingMethod runs only when the first entry is an object; its
                // first "service" entry's "@nodes" must then exist.
                if (serviceNode != null) {
                    providers[0] = getProvidersShippingMethod(serviceNode.optJSONObject("@nodes").
                            optJSONArray("service").optJSONObject(0).optJSONObject("@nodes"));
                }
                orderSummaryGetShipingResponseObject.setShippingProvider(providers);
            }
            if (unitsNode.optJSONArray("units_shipping_services") != null) {
                orderSummaryGetShipingResponseObject.setUnitsShippingServices(getUnitsShipping(unitsNode.optJSONArray("units_shipping_services").
                        optJSONObject(0).optJSONObject("@nodes")));
            }



            ArrayList<ShipmentServices> shipmentServicesArrayList = new ArrayList<>();


            if (unitsNode.optJSONArray("SOUQ_SHIPPING_AUTO_SELECT_PREMIUM_SERVICES") != null) {
                int value = 0;
                // A failed read is swallowed and value stays 0; the stored field is set inside the
                // try, so it changes only when the read reaches the setter.
                try {
                    orderSummaryGetShipingResponseObject.setSOUQ_SHIPPING_AUTO_SELECT_PREMIUM_SERVICES(unitsNode.optJSONArray("SOUQ_SHIPPING_AUTO_SELECT_PREMIUM_SERVICES").optJSONObject(0).optInt("@value"));
                    value = orderSummaryGetShipingResponseObject.getSOUQ_SHIPPING_AUTO_SELECT_PREMIUM_SERVICES();
                } catch (Exception e) {
                }
                if (value == 1) {
                    //Have Provisions Auto Select premium services from First Index
                    orderSummaryGetShipingResponseObject.setDEFAULT_SELECTED_SHIPPING_SERVICE(INDEX_PICKUP_DELIVERY);
                } else {
                    orderSummaryGetShipingResponseObject.setDEFAULT_SELECTED_SHIPPING_SERVICE(INDEX_PICKUP_DELIVERY);
                }
            }

            // Non pick-up shipments
            addShipmentServices(orderSummaryGetShipingResponseObject, unitsNode, null);


            // getJSONObject(0) below throws when the first pickup entry is not an object, ending
            // the parse as ApiParsingException.
            JSONArray pickupArray = unitsNode.optJSONArray("pickup");

            // Pickup parsing runs after the non-pickup groups, and only when the first "pickup"
            // entry has "providers" under "@value" or "@nodes".
            if (pickupArray != null) {
                JSONObject pickupNode = pickupArray.getJSONObject(0).optJSONObject("@value");
                JSONObject pickupNodeNew = pickupArray.getJSONObject(0).optJSONObject("@nodes");
                boolean hasNode = (pickupNode != null) && (pickupNode.has("providers"));
                if ((pickupNodeNew != null) && (pickupNodeNew.has("providers"))) {
                    hasNode = true;
                }
                if (hasNode) {
                    parsePickupNode(orderSummaryGetShipingResponseObject, pickupArray, shipmentServicesArrayList);
                }
            }

            // Reads the same key as the block above; when it is absent the field keeps -1.
            if (unitsNode.optJSONArray("SOUQ_SHIPPING_AUTO_SELECT_PREMIUM_SERVICES") != null) {
                orderSummaryGetShipingResponseObject.setSOUQ_SHIPPING_AUTO_SELECT_PREMIUM_SERVICES(unitsNode.optJSONArray("SOUQ_SHIPPING_AUTO_SELECT_PREMIUM_SERVICES").optJSONObject(0).optInt("@value"));
            }


        } catch (JSONException e) {
            e.printStackTrace();
            // JSONException and any other exception are both wrapped in ApiParsingException with
            // the cause kept, so callers handle one exception type.
            throw new ApiParsingException(e, "Parsing Error in" + OrderSummaryGetShipingResponseObject.class.getCanonicalName());
        } catch (Exception e) {
            e.printStackTrace();
            throw new ApiParsingException(e, "Other Parsing Error in" + OrderSummaryGetShipingResponseObject.class.getCanonicalName());
        }

        orderSummaryGetShipingResponseObject.toString();
        // Reached after a full parse; the early error return above does not get here.
        return orderSummaryGetShipingResponseObject;
    }

    public int getSOUQ_SHIPPING_AUTO_SELECT_PREMIUM_SERVICES() {
        return SOUQ_SHIPPING_AUTO_SELECT_PREMIUM_SERVICES;
    }

    private void setSOUQ_SHIPPING_AUTO_SELECT_PREMIUM_SERVICES(int SOUQ_SHIPPING_AUTO_SELECT_PREMIUM_SERVICES) {
        this.SOUQ_SHIPPING_AUTO_SELECT_PREMIUM_SERVICES = SOUQ_SHIPPING_AUTO_SELECT_PREMIUM_SERVICES;
    }
}
