/*
 * Builds a NewOrderSummaryShippingResponse from a parsed API reply map. The "meta" entry is
 * checked first, and a conflict or no-address status ends parsing early. Otherwise the "data"
 * entry is walked into shipping services, split-shipment rules, pickup, errors, VAT, KYC, checkout
 * alert and address models. getResponseModel drives the private parse helpers; every list helper
 * except getOffers(JSONArray) returns null for a missing or empty array. Results land on a fresh
 * instance, and parse failures are rethrown as ApiParsingException, except inside the address
 * block, where they are swallowed.
 */
package com.belvovex.apimanager.response;

import android.text.TextUtils;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.addressgetalladdress.Address;
import com.belvovex.apimanager.response.addressgetalladdress.InformationMessageAddress;
import com.belvovex.apimanager.response.newordersummaryshipping.KycDetails;
import com.belvovex.apimanager.response.newordersummaryshipping.NewShippingError;
import com.belvovex.apimanager.response.newordersummaryshipping.Offer;
import com.belvovex.apimanager.response.newordersummaryshipping.Offers;
import com.belvovex.apimanager.response.newordersummaryshipping.Pickup;
import com.belvovex.apimanager.response.newordersummaryshipping.Services;
import com.belvovex.apimanager.response.newordersummaryshipping.Shipment;
import com.belvovex.apimanager.response.newordersummaryshipping.ShipmentError;
import com.belvovex.apimanager.response.newordersummaryshipping.ShipmentServices;
import com.belvovex.apimanager.response.newordersummaryshipping.ShippingServices;
import com.belvovex.apimanager.response.newordersummaryshipping.SplitShipments;
import com.belvovex.apimanager.response.ordersummarygetshipping.CheckoutAlert;
import com.belvovex.apimanager.response.vat.VatItem;
import com.belvovex.apimanager.utils.ApiManagerUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewOrderSummaryShippingResponse extends BaseResponseObject {
    public String defaultServiceCode;
    public String ifdMsg;
    public String ifdTitle;
    public KycDetails kycDetails;
    /**
     * Shared by setOffers/setUnits and getOffers/getUnits; the parser fills it from
     * split_rules.offers.
     */
    public ArrayList<Offers> offers;
    public Pickup pickup;
    /**
     * Filled from the top-level data.shipments array, one entry per unit address with its offered
     * shipping services.
     */
    public ArrayList<Services> services;
    /**
     * Filled from split_rules.shipments: per unit address, the service codes and the offer ids
     * each code covers.
     */
    public ArrayList<Shipment> shipments;
    public ArrayList<SplitShipments> splitShipmentses;
    public VatItem vatItem;
    public Address addresses;
    public InformationMessageAddress informationMessageAddress;
    public CheckoutAlert checkoutAlert;
    /**
     * Always non-null after a data entry has been parsed, even when the reply has no errors
     * object.
     */
    public NewShippingError newShippingError;

    /**
     * Normalises a coordinate string: an empty value, the text "null" in any letter case, or
     * exactly "0" becomes null, and anything else is returned unchanged; for example "0.0" is kept
     * because only the exact string "0" is rejected.
     */
    private String checkAddress(String latitude){
        String lati = null;
        if(TextUtils.isEmpty(latitude) || latitude.equalsIgnoreCase("null") || (latitude.equals("0"))){

        }else{
            lati = latitude;
        }
        return lati;
    }

    /**
     * Maps one address JSON object onto Address, accepting two key spellings for the customer
     * address, city and region ids, with the id_ form winning when both exist. Missing string keys
     * become empty strings and missing int keys 0 through the opt getters. The caller swallows any
     * exception thrown here, so a failure leaves the response without an address.
     */
    private Address getAddress(JSONObject addressObj)throws Exception {
        Address listAddress = new Address();
        // When neither id key exists the customer address id keeps the Address default.
        if(addressObj.has("id_customer_address")) listAddress.setId_customer_address(addressObj.optInt("id_customer_address"));
         else if (addressObj.has("customer_address_id"))listAddress.setId_customer_address(addressObj.optInt("customer_address_id"));

        listAddress.setRegion(addressObj.optString("region"));
        listAddress.setIs_primary(addressObj.optInt("is_primary"));
        listAddress.setFirstname(addressObj.optString("firstname"));
        listAddress.setLastname(addressObj.optString("lastname"));
        listAddress.setStreet(addressObj.optString("street"));
        listAddress.setCity(addressObj.optString("city"));
        listAddress.setPhone(addressObj.optString("phone"));
        listAddress.setCountry(addressObj.optString("country"));
        listAddress.setBuilding_no(addressObj.optString("building_no"));
        listAddress.setFloor_no(addressObj.optString("floor_no"));
        listAddress.setApartment_no(addressObj.optString("apartment_no"));
        if (addressObj.has("id_city"))
            listAddress.setId_city(addressObj.optInt("id_city"));
        else if (addressObj.has("city_id"))
            listAddress.setId_city(addressObj.optInt("city_id"));

        if (addressObj.has("id_region"))
            listAddress.setId_region(addressObj.optInt("id_region"));
        else if (addressObj.has("region_id"))
            listAddress.setId_region(addressObj.optInt("region_id"));

        listAddress.setHousenumber(addressObj.optString("housenumber"));
        listAddress.setIs_verified_phone(addressObj.optString("is_verified_phone"));
        listAddress.setNote(addressObj.optString("note"));
        listAddress.setAvenue(addressObj.optString("avenue"));
        listAddress.setBlock_no(addressObj.optString("block_no"));
        listAddress.setAddress_location(addressObj.optString("address_location"));
        listAddress.setDo_not_call(addressObj.optInt("do_not_call"));
        listAddress.setNearest_landmark(addressObj.optString("nearest_landmark"));
        // Coordinates pass through checkAddress so absent or zero values are stored as null rather
        // than as "" or "0".
        if(addressObj.optString("longitude")!=null){
            listAddress.setLongitude(checkAddress(addressObj.optString("longitude")));
        }
        if(addressObj.optString("latitude")!=null){
            listAddress.setLatitude(checkAddress(addressObj.optString("latitude")));
        }
        // getKycObject reads the "kyc" key itself, so it is handed the whole address object rather
        // than the nested kyc object.
        if (addressObj.has("kyc")) listAddress.setKycDetails(getKycObject(addressObj));

        try {
            // should_be_updated is written only when the key exists, leaving the Address default
            // otherwise.
            if(addressObj.has("should_be_updated")){
                listAddress.setShould_be_updated(addressObj.optBoolean("should_be_updated"));
            }
        } catch (Exception e) {
        }
        
        // Governorate id and name are each stored only when present and accepted by
        // ApiManagerUtils.validateString; otherwise the Address keeps its default.
        if (addressObj.has("id_governorate")) {
            String id_governorate = addressObj.optString("id_governorate");
            if (ApiManagerUtils.validateString(id_governorate)) {
                listAddress.setGovernorateId(id_governorate);
            }
        }

        if (addressObj.has("governorate_name")) {
            String governorate_name = addressObj.optString("governorate_name");
            if (ApiManagerUtils.validateString(governorate_name)) {
                listAddress.setGovernorateName(governorate_name);
            }
        }
        return listAddress;
    }

    /**
     * Copies the four display fields of data.checkout_alert; it is called only after the caller
     * has checked that the key exists.
     */
    private CheckoutAlert getCheckoutAlertObject(JSONObject json) {
        JSONObject alertObj = json.optJSONObject("checkout_alert");
        CheckoutAlert checkoutAlert = new CheckoutAlert();
        checkoutAlert.setText(alertObj.optString("message"));
        checkoutAlert.setHtmlText(alertObj.optString("message_html"));
        checkoutAlert.setTextColor(alertObj.optString("message_color"));
        checkoutAlert.setBackgroundColor(alertObj.optString("background_color"));
        return checkoutAlert;
    }

    /**
     * Builds KycDetails from the "kyc" object inside the given object; missing flags default to
     * false or 0 and missing strings to empty.
     */
    private KycDetails getKycObject(JSONObject jsonObject) throws JSONException {
        JSONObject kycObj = jsonObject.optJSONObject("kyc");
        KycDetails kycDetails = new KycDetails();
        kycDetails.setKycRequired(kycObj.optBoolean("kyc_is_required"));
        kycDetails.setKycMessage(kycObj.optString("message"));
        kycDetails.setKyc_level(kycObj.optInt("kyc_level"));
        kycDetails.setNeed_document(kycObj.optInt("need_document"));
        kycDetails.setKycThankyouMsg(kycObj.optString("thank_you_message"));
        //Handling Nested Object Document
        if(kycObj.optJSONObject("document") != null) {
            // Holder name, document id and national id stay at their defaults when there is no
            // document object.
            JSONObject documentObject = kycObj.optJSONObject("document");
            kycDetails.setHolderName(documentObject.optString("holder_name"));
            kycDetails.setIdDocument(documentObject.optLong("id_document"));
            kycDetails.setNationalId(documentObject.optString("national_id"));
        }
        return kycDetails;
    }

    /**
     * Returns null when "vat" is absent; the caller also checks the key first, so that null is not
     * normally stored.
     */
    private VatItem getVatObject(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("vat")) {
            JSONObject vatObj = jsonObject.optJSONObject("vat");
            VatItem vatItem = new VatItem();
            vatItem.setVatDetailsLink(vatObj.optString("vat_details_link"));
            vatItem.setVatDetailsLabel(vatObj.optString("vat_details_label"));
            vatItem.setVatMessage(vatObj.optString("vat_message"));
            vatItem.setVatDetailsPageTitle(vatObj.optString("vat_details_page_title"));
            return vatItem;
        }
        return null;

    }

    /**
     * Turns split_rules.offers[].offers into Offer objects, each an id with its list of service
     * codes; null or empty input gives null, not an empty list.
     */
    private ArrayList<Offer> parseOfferObj(JSONArray offerArray) {
        ArrayList<Offer> offersArrayList = null;
        if (offerArray != null && offerArray.length() > 0) {
            offersArrayList = new ArrayList<>();
            for (int i = 0; i < offerArray.length(); i++) {
                JSONObject objOffer = offerArray.optJSONObject(i);
                Offer offer = new Offer();
                offer.setIdUnit(objOffer.optString("id"));
                offer.setServices(parseServiceList(objOffer.optJSONArray("services")));
                offersArrayList.add(offer);
            }
        }
        return offersArrayList;
    }

    /**
     * Copies each array entry as a string; null or empty input gives null, which differs from the
     * getOffers(JSONArray) overload used for errors.
     */
    private ArrayList<String> parseOffers(JSONArray offerArray) {
        ArrayList<String> offersArrayList = null;
        if (offerArray != null && offerArray.length() > 0) {
            offersArrayList = new ArrayList<>();
            for (int i = 0; i < offerArray.length(); i++) {
                offersArrayList.add(offerArray.optString(i));
            }
        }
        return offersArrayList;
    }

    /**
     * Outer level of split_rules.offers: one Offers per unit address, whose units come from
     * parseOfferObj.
     */
    private ArrayList<Offers> parseOffersObj(JSONArray offerArray) {
        ArrayList<Offers> offersArrayList = null;
        if (offerArray != null && offerArray.length() > 0) {
            offersArrayList = new ArrayList<>();
            for (int i = 0; i < offerArray.length(); i++) {
                JSONObject objOffers = offerArray.optJSONObject(i);
                Offers offers = new Offers();
                offers.setIdUnitAddress(objOffers.optString("id_unit_address"));
                offers.setUnits(parseOfferObj(objOffers.optJSONArray("offers")));
                offersArrayList.add(offers);
            }
        }
        return offersArrayList;
    }

    /**
     * Same shape as parseOffers: each entry becomes a string, and null or empty input gives null.
     */
    private ArrayList<String> parseServiceList(JSONArray offers) {
        ArrayList<String> services = null;
        if (offers != null && offers.length() > 0) {
            services = new ArrayList<>();
            for (int i = 0; i < offers.length(); i++) {
                services.add(offers.optString(i));
            }
        }
        return services;
    }

    /**
     * Maps each service object of a top-level shipment to ShippingServices. The gold discount and
     * shipping rate go through ApiManagerUtils.getUnFormattedPriceAccToCountry, while landing_fees
     * is stored as read. optDouble yields NaN for a missing number, and that NaN is what reaches
     * those calls.
     */
    private ArrayList<ShippingServices> parseServices(JSONArray services) {
        ArrayList<ShippingServices> listServices = null;
        if (services != null && services.length() > 0) {
            listServices = new ArrayList<>();
            for (int i = 0; i < services.length(); i++) {
                ShippingServices shippingServices = new ShippingServices();
                JSONObject objOfferService = services.optJSONObject(i);
                shippingServices.setOfferId(objOfferService.optString("offer_id"));
                shippingServices.setDeliveryTime(objOfferService.optString("delivery_time"));
                shippingServices.setDescription(objOfferService.optString("description"));
                shippingServices.setDisabled(objOfferService.optBoolean("is_disabled"));
                shippingServices.setGoldShippingDiscount(ApiManagerUtils.getUnFormattedPriceAccToCountry(objOfferService.optDouble("gold_shipping_discount")));
                shippingServices.setGoldShippingDiscountFormatted(objOfferService.optString("gold_shipping_discount_formatted"));
                shippingServices.setLabel(objOfferService.optString("label"));
                shippingServices.setPremium(objOfferService.optBoolean("is_premium"));
                shippingServices.setProviderDescription(objOfferService.optString("provider_description"));
                shippingServices.setProviderLabel(objOfferService.optString("provider_label"));
                shippingServices.setSelected(objOfferService.optBoolean("is_selected"));
                shippingServices.setServiceCode(objOfferService.optString("service_code"));
                shippingServices.setShippingProviderCode(objOfferService.optString("shipping_provider_code"));
                shippingServices.setShippingProviderId(objOfferService.optString("shipping_provider_id"));
                shippingServices.setShippingRate(ApiManagerUtils.getUnFormattedPriceAccToCountry(objOfferService.optDouble("shipping_rate")));
                shippingServices.setShippingServiceId(objOfferService.optString("shipping_service_id"));
                shippingServices.setShippingRateFormatted(objOfferService.optString("shipping_rate_formatted"));
                shippingServices.setSmartDeliveryTime(objOfferService.optString("smart_delivery_time"));
                shippingServices.setAgs(objOfferService.optBoolean("is_ags"));
                shippingServices.setLandingFees(objOfferService.optDouble("landing_fees"));
                shippingServices.setLandingFeesFormatted(objOfferService.optString("landing_fees_formatted"));
                shippingServices.setShipmentTitle(objOfferService.optString("shipment_title"));
                shippingServices.setHasCod(objOfferService.optBoolean("has_cod"));
                shippingServices.setPaymentMsg(objOfferService.optString("payment_msg"));
                listServices.add(shippingServices);
            }
        }
        return listServices;
    }

    /**
     * Parses split_rules.shipments: per unit address, a list of ShipmentServices built by
     * parseShipmentService.
     */
    private ArrayList<Shipment> parseShipment(JSONArray shipmentArray) {
        ArrayList<Shipment> shipments = null;
        if (shipmentArray != null && shipmentArray.length() > 0) {
            shipments = new ArrayList<>();
            for (int i = 0; i < shipmentArray.length(); i++) {
                JSONObject objShipment = shipmentArray.optJSONObject(i);
                Shipment shipment = new Shipment();
                shipment.setIdUnitAddress(objShipment.optString("id_unit_address"));
                shipment.setShipmentServices(parseShipmentService(objShipment.optJSONArray("services")));
                shipments.add(shipment);
            }
        }
        return shipments;
    }

    /**
     * Pairs each service code with the offer ids under its "offers" array, read through
     * parseOffers.
     */
    private ArrayList<ShipmentServices> parseShipmentService(JSONArray serviceArray) {
        ArrayList<ShipmentServices> shipmentServices = null;
        if (serviceArray != null && serviceArray.length() > 0) {
            shipmentServices = new ArrayList<ShipmentServices>();
            for (int i = 0; i < serviceArray.length(); i++) {
                JSONObject objService = serviceArray.optJSONObject(i);
                ShipmentServices shipmentService = new ShipmentServices();
                shipmentService.setCode(objService.optString("code"));
                shipmentService.setUnits(parseOffers(objService.optJSONArray("offers")));
                shipmentServices.add(shipmentService);
            }
        }
        return shipmentServices;
    }

    /**
     * Parses the top-level data.shipments array into Services, keeping the unit address, the unit
     * id taken from "id", and the shipping service options.
     */
    private ArrayList<Services> parseShipments(JSONArray shipments) {
        ArrayList<Services> listServices = null;
        if (shipments != null && shipments.length() > 0) {
            listServices = new ArrayList<>();
            for (int i = 0; i < shipments.length(); i++) {
                JSONObject objShipment = shipments.optJSONObject(i);
                Services services = new Services();
                services.setIdUnitAddress(objShipment.optString("id_unit_address"));
                services.setIdUnit(objShipment.optString("id"));
                services.setShippingServices(parseServices(objShipment.optJSONArray("services")));
                listServices.add(services);
            }
        }
        return listServices;
    }

    public Address getAddresses() {
        return addresses;
    }

    public CheckoutAlert getCheckoutAlert() {
        return checkoutAlert;
    }

    public String getDefaultServiceCode() {
        return defaultServiceCode;
    }

    public String getIfdMsg() {
        return ifdMsg;
    }

    public String getIfdTitle() {
        return ifdTitle;
    }

    public InformationMessageAddress getInformationMessageAddress() {
        return informationMessageAddress;
    }

    public KycDetails getKycDetails() {
        return kycDetails;
    }

    public NewShippingError getNewShippingError() {
        return newShippingError;
    }

    /**
     * Reads the same field that getUnits returns.
     */
    public ArrayList<Offers> getOffers() {
        return offers;
    }

    public Pickup getPickup() {
        return pickup;
    }

    /**
     * Populates and returns a new instance; neither responseObject nor this object's own fields
     * are used. Meta is handled before data: status 409 returns with only the message set. Status
     * 404 or a CUSTOMER_HAS_NO_ADDRESSES response returns with error 1, the status, the message as
     * error details and the response code as error type.
     */
    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> responseHashMap, BaseResponseObject responseObject)
            throws SQException {
        BaseResponseObject responseModelObject;
        NewOrderSummaryShippingResponse oshipresp = new NewOrderSummaryShippingResponse();
        responseModelObject = oshipresp;
        try {
            if (responseHashMap.get("meta") != null) {
                // Meta is re-parsed from its string form, so it may arrive either as a JSONObject
                // or as JSON text.
                JSONObject objMeta = new JSONObject(responseHashMap.get("meta").toString());
                int httpStatus = objMeta.optInt("status");
                // 409 is tested before the no-address case, so a 409 reply carrying
                // CUSTOMER_HAS_NO_ADDRESSES still returns with only the message set.
                if (httpStatus == 409) {
                    oshipresp.setMessage(objMeta.optString("message"));
                    return oshipresp;
                }
                if (httpStatus == 404 || objMeta.optString("response").equalsIgnoreCase("CUSTOMER_HAS_NO_ADDRESSES")) {
                    //no address case
                    oshipresp.setError(1);
                    oshipresp.setStatus(String.valueOf(httpStatus));
                    oshipresp.setErrorDetails(objMeta.optString("message"));
                    oshipresp.setErrorType(objMeta.optString("response"));
                    return oshipresp;
                }
            }
            // When there is no data entry, the new instance is returned with every model field
            // still null.
            Object dataObj = responseHashMap.get("data");
            if (dataObj != null) {
                String data = dataObj.toString();
                JSONObject objData = new JSONObject(data);
                // The top-level shipments array feeds the services field, not shipments; the
                // shipments field comes from split_rules below.
                if (objData.has("shipments"))
                    oshipresp.setServices(parseShipments(objData.optJSONArray("shipments")));
                if (objData.has("split_rules")){
                    JSONObject objSplitRules = objData.optJSONObject("split_rules");
                    if (objSplitRules.has("shipments")) {
                        oshipresp.setShipments(parseShipment(objSplitRules.optJSONArray("shipments")));
                    }
                    if (objSplitRules.has("offers")) {
                        // setUnits writes the offers field, the same one setOffers writes.
                        oshipresp.setUnits(parseOffersObj(objSplitRules.optJSONArray("offers")));
                    }
                }
                // A Pickup is always stored, holding default values when the data has no pickup
                // object, so pickup is non-null after any data parse.
                Pickup pickup = new Pickup();
                if (objData.has("pickup")) {
                    JSONObject objPickUp = objData.optJSONObject("pickup");
                    pickup.setDeliveryTime(objPickUp.optString("delivery_time"));
                    pickup.setPickupAvailable(objPickUp.optBoolean("is_pickup_available"));
                    pickup.setShippingRate(objPickUp.optString("shipping_rate"));
                }
                oshipresp.setPickup(pickup);
                // NewShippingError is likewise always stored; its fields stay at their defaults
                // when there is no errors object.
                NewShippingError newShippingError = new NewShippingError();
                if (objData.has("errors")) {
                    final JSONObject objError = objData.optJSONObject("errors");
                    newShippingError.setHasError(objError.optBoolean("has_error"));
                    newShippingError.setMessage(objError.optString("message"));
                    // This is the private getOffers(JSONArray) overload, so offers is an empty
                    // list rather than null when the key is absent.
                    newShippingError.setOffers(getOffers(objError.optJSONArray("offers")));
                    if (objError.has("list_error")){
                        ArrayList<ShipmentError> shipmentErrors = new ArrayList<>();
                        final JSONArray shipmentErrorArray = objError.optJSONArray("list_error");
                        for (int i=0; i < shipmentErrorArray.length(); i++){
                            // getJSONObject throws on an entry that is not an object, which ends
                            // the whole parse in the outer catch.
                            final JSONObject shipmentErrorObj = shipmentErrorArray.getJSONObject(i);
                            ShipmentError shipmentError = new ShipmentError();
                            shipmentError.setMessage(shipmentErrorObj.optString("message"));
                            shipmentError.setOffers(getOffers(shipmentErrorObj.optJSONArray("offers")));
                            shipmentErrors.add(shipmentError);
                        }
                        newShippingError.setShipmentErrors(shipmentErrors);
                    }
                }
                oshipresp.setNewShippingError(newShippingError);
                if (objData.has("ifd_title")) oshipresp.setIfdTitle(objData.optString("ifd_title"));
                if (objData.has("ifd_msg")) oshipresp.setIfdMsg(objData.optString("ifd_msg"));
                if (objData.has("vat")) oshipresp.setVatItem(getVatObject(objData));
                if (objData.has("kyc")) oshipresp.setKycDetails(getKycObject(objData));

                if (objData.has("checkout_alert")) {
                    oshipresp.setCheckoutAlert(getCheckoutAlertObject(objData));
                }

                // The address and information message blocks catch their own exceptions, so a bad
                // address block does not fail the response.
                if (objData.has("addresses")) {
                    JSONObject objectAddress = objData.optJSONObject("addresses");

                    if (objectAddress.has("address")) {
                        // If getAddress throws, setAddresses is skipped and addresses stays null.
                        Address address = null;
                        try {
                            JSONObject addressJsonObject = objectAddress.optJSONObject("address");
                            address = getAddress(addressJsonObject);
                            oshipresp.setAddresses(address);

                        } catch (Exception ignored) {
                        }
                    }

                    if (objectAddress.has("informationMessage")) {
                        // The InformationMessageAddress is stored even when reading it fails,
                        // possibly with only the header or with neither message set.
                        InformationMessageAddress imaddress = new InformationMessageAddress();
                        try {
                            JSONObject addressJsonObject = objectAddress.optJSONObject("informationMessage");
                            imaddress.setHeaderMessage(addressJsonObject.optString("headerMessage"));
                            imaddress.setAddressMessage(addressJsonObject.optString("addressMessage"));
                        } catch (Exception ignored) {
                        }
                        oshipresp.setInformationMessageAddress(imaddress);
                    }
                }
            }
        }catch (Exception e) {
            // Every exception reaching here, including JSONException, is rethrown as
            // ApiParsingException tagged with this class's canonical name.
            e.printStackTrace();
            throw new ApiParsingException(e, NewOrderSummaryShippingResponse.class.getCanonicalName());
        }
        return responseModelObject;
    }

    public ArrayList<Services> getServices() {
        return services;
    }

    public ArrayList<Shipment> getShipments() {
        return shipments;
    }

    public ArrayList<SplitShipments> getSplitShipmentses() {
        return splitShipmentses;
    }

    /**
     * Alias for getOffers(); both return the split_rules offers list.
     */
    public ArrayList<Offers> getUnits() {
        return offers;
    }

    public VatItem getVatItem() {
        return vatItem;
    }

    public void setDefaultServiceCode(String defaultServiceCode) {
        this.defaultServiceCode = defaultServiceCode;
    }

    public void setIfdMsg(String ifdMsg) {
        this.ifdMsg = ifdMsg;
    }

    public void setIfdTitle(String ifdTitle) {
        this.ifdTitle = ifdTitle;
    }

    public void setKycDetails(KycDetails kycDetails) {
        this.kycDetails = kycDetails;
    }

    public void setNewShippingError(NewShippingError newShippingError) {
        this.newShippingError = newShippingError;
    }

    public void setOffers(ArrayList<Offers> offers) {
        this.offers = offers;
    }

    public void setPickup(Pickup pickup) {
        this.pickup = pickup;
    }

    public void setServices(ArrayList<Services> services) {
        this.services = services;
    }

    public void setShipments(ArrayList<Shipment> shipments) {
        this.shipments = shipments;
    }

    public void setSplitShipmentses(ArrayList<SplitShipments> splitShipmentses) {
        this.splitShipmentses = splitShipmentses;
    }

    /**
     * Writes the same field as setOffers.
     */
    public void setUnits(ArrayList<Offers> offers) {
        this.offers = offers;
    }

    public void setVatItem(VatItem vatItem) {
        this.vatItem = vatItem;
    }

    private void setAddresses(Address addresses) {
        this.addresses = addresses;
    }

    private void setCheckoutAlert(CheckoutAlert checkoutAlert) {
        this.checkoutAlert = checkoutAlert;
    }

    private void setInformationMessageAddress(InformationMessageAddress informationMessageAddress) {
        this.informationMessageAddress = informationMessageAddress;
    }

    /**
     * Unlike the other list helpers, this always returns a list, empty when the array is null or
     * empty; a missing offers key gives an empty list.
     */
    private ArrayList<String> getOffers(JSONArray offers) {
        ArrayList<String> arrayList = new ArrayList<>();
        if (offers != null && offers.length() > 0){
            for (int i = 0; i < offers.length(); i++){
                arrayList.add(offers.optString(i));
            }
        }
        return arrayList;
    }
}
