package com.belvovex.businesslayer.module;

import android.content.Context;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.params.SQServiceDescription;
import com.belvovex.apimanager.parser.JsonParser;
import com.belvovex.apimanager.parser.LegacyJsonParser;
import com.belvovex.apimanager.request.AddAdressRequestObject;
import com.belvovex.apimanager.request.AddressGetAllAddressRequestObject;
import com.belvovex.apimanager.request.CbtCountriesRequestObject;
import com.belvovex.apimanager.request.CustomerVerificationCheckRequestObject;
import com.belvovex.apimanager.request.DeleteAddressRequestObject;
import com.belvovex.apimanager.request.EditAddressRequestObject;
import com.belvovex.apimanager.request.GetCountryCitiesandparamRequestObject;
import com.belvovex.apimanager.request.GetCountryInfoandparamRequestObject;
import com.belvovex.apimanager.request.GetSMSVerificationCodeRequestObject;
import com.belvovex.apimanager.request.GetVerifiedNumbersRequestObject;
import com.belvovex.apimanager.request.VerifyAddressPhoneRequestObject;
import com.belvovex.apimanager.request.VerifyMobileGetVerificationCodeRequestObject;
import com.belvovex.apimanager.request.address.CheckAddressRequestObject;
import com.belvovex.apimanager.request.address.GovernorateRequestObject;
import com.belvovex.apimanager.response.AddAddressResponseObject;
import com.belvovex.apimanager.response.AddressGetAllAddressResponseObject;
import com.belvovex.apimanager.response.CheckAddressResponseObject;
import com.belvovex.apimanager.response.CustomerVerificationCheckResponseObject;
import com.belvovex.apimanager.response.DeleteAddressResponseObject;
import com.belvovex.apimanager.response.EditAddressResponseObject;
import com.belvovex.apimanager.response.GetCBTCountriesResponseObject;
import com.belvovex.apimanager.response.GetCitiesAndParamResponseObject;
import com.belvovex.apimanager.response.GetCountryCitiesandparamResponseObject;
import com.belvovex.apimanager.response.GetCountryInfoandparamResponseObject;
import com.belvovex.apimanager.response.GetSMSVerificationCodeResponseObject;
import com.belvovex.apimanager.response.GetVerifiedNumbersResponseObject;
import com.belvovex.apimanager.response.GovernorateResponseObject;
import com.belvovex.apimanager.response.VerifyAddressPhoneResponseObject;
import com.belvovex.apimanager.response.VerifyMobileGetVerificationCodeResponseObject;
import com.belvovex.apimanager.response.addressgetalladdress.Address;
import com.belvovex.apimanager.serializer.LegacyParamSerializer;
import com.belvovex.apimanager.serializer.URLSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBase;
import com.belvovex.apimanager.services.AddAdressLegacyService;
import com.belvovex.apimanager.services.AddressGetAllAddressLegacyService;
import com.belvovex.apimanager.services.ChangePrimaryAddressLegacyService;
import com.belvovex.apimanager.services.CustomerVerificationCheckLegacyService;
import com.belvovex.apimanager.services.DeleteAddressLegacyService;
import com.belvovex.apimanager.services.EditAddressLegacyService;
import com.belvovex.apimanager.services.GetCBTCountryLegacyService;
import com.belvovex.apimanager.services.GetCountryCitiesandparamLegacyService;
import com.belvovex.apimanager.services.GetCountryInfoandparamLegacyService;
import com.belvovex.apimanager.services.GetSMSVerificationCodeNewService;
import com.belvovex.apimanager.services.GetVerifiedNumbersNewService;
import com.belvovex.apimanager.services.VerifyAddressPhoneNewService;
import com.belvovex.apimanager.services.VerifyMobileGetVerificationCodeLegacyService;
import com.belvovex.apimanager.services.address.CheckAddressNewService;
import com.belvovex.apimanager.services.address.GetGovernorateNewService;
import com.belvovex.businesslayer.cache.RequestIdentifier;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.Util;
import com.belvovex.businesslayer.utils.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Handles all apis start with address
 */
public class AddressModule extends BaseModule {

    /**
     * authorization token type
     */
    public static final String ACCESS_TOKEN_TYPE = "Bearer";

    /**
     * Sets the REQUEST_ID_GET_CITIES to 1 which is the id used to identify get
     * cities module request
     */
    public static final int REQUEST_ID_GET_CITIES = 1;
    /**
     * Sets the REQUEST_ID_GET_REGION to 2 which is the id used to identify get
     * region module request
     */
    public static final int REQUEST_ID_GET_REGION = 2;
    /**
     * Sets the REQUEST_GET_CBT to 3 which is the id used to identify get cbt
     * countries module request
     */
    public static final int REQUEST_GET_CBT = 3;
    /**
     * Sets the REQUEST_ID_ADD_ADDRESS to 4 which is the id used to identify
     * add address module request
     */
    public static final int REQUEST_ID_ADD_ADDRESS = 4;
    /**
     * Sets the REQUEST_ID_UPDATE_ADDRESS to 5 which is the id used to identify
     * update address module request
     */
    public static final int REQUEST_ID_UPDATE_ADDRESS = 5;
    /**
     * Sets the REQUEST_ID_DELETE_ADDRESS to 6 which is the id used to identify
     * delete address module request
     */
    public static final int REQUEST_ID_DELETE_ADDRESS = 6;
    /**
     * Sets the REQUEST_ID_GET_ALL_ADDRESS_LIST to 7 which is the id used to
     * identify get all address list module request
     */
    public static final int REQUEST_ID_GET_ALL_ADDRESS_LIST = 7;
    /**
     * Sets the REQUEST_ID_GET_COUNTRY_INFO to 8 which is the id used to
     * identify get country info module request
     */
    public static final int REQUEST_ID_GET_COUNTRY_INFO = 8;
    /**
     * Sets the REQUEST_ID_VERIFY_MOBILE_NO to 9 which is the id used to
     * identify verify mobile number module request
     */
    public static final int REQUEST_ID_VERIFY_MOBILE_NO = 9;
    /**
     * Sets the REQUEST_ID_CHECK_VERIFICATION_NUMBER to 10 which is the id used
     * to identify check verification code module request
     */
    public static final int REQUEST_ID_CHECK_VERIFICATION_NUMBER = 10;
    /**
     * Request id 11 continues the sequence after REQUEST_ID_CHECK_VERIFICATION_NUMBER; each id in
     * this class is a distinct value from 1 to 12, so a new id must not reuse one of them.
     */
    public static final int REQUEST_ID_GET_VERIFIED_NUMBERS = 11;
    /**
     * Request id 12 for the governorate lookup, the last value in the same sequence.
     */
    public static final int REQUEST_ID_GET_GOVERNORATE = 12;
    public static final boolean IS_OLDREGION = false;

    /**
     * Add address module api call.
     *
     * @param context    context of activity that calls this.
     * @param identifier id request
     * @param address    contains all shipping info
     * @param shipto     ship to value
     * @param country    contains the country code
     * @param handler    the response callback
     */
    public void addAddress(Context context,
                           Object identifier, Address address, String shipto,
                           String country,
                           final OnBusinessResponseHandler handler)
            throws UnsupportedEncodingException {
        AddAdressRequestObject addAddressRequestObject = new AddAdressRequestObject();
        addAddressRequestObject.setCountry(country);
        // The customer id is read through Utility.getCustomerId from the context, not taken from
        // the Address, so the new address is always tied to the stored customer.
        addAddressRequestObject.setId_customer(Utility
                .getCustomerId(context));
        // First and last name are encoded without a null check, so both must be non-null, because
        // URLEncoder.encode throws NullPointerException on a null string. Encoding turns a space
        // into a plus sign, e.g. "Ann Lee" becomes "Ann+Lee".
        addAddressRequestObject.setFirstname(URLEncoder.encode(
                address.getFirstname(), "UTF-8"));

        addAddressRequestObject.setLastname(URLEncoder.encode(
                address.getLastname(), "UTF-8"));
        // Phone is guarded against null and the text "null" but never URL-encoded; String.valueOf
        // on a String gives the same text, so "12345" passes as is and "NULL" becomes null.
        addAddressRequestObject
                .setPhone(address.getPhone() != null && !address.getPhone().equalsIgnoreCase("null") ? String
                        .valueOf(address.getPhone()) : null);
        // City id is copied as is, with no zero check, unlike the region just below.
        addAddressRequestObject.setCity(address.getId_city());

        // Only a positive region id is sent; 0 or a negative id becomes null, so an address with
        // id_region 0 reaches the request with no region.
        if (address.getId_region() > 0) {
            addAddressRequestObject.setRegion(address.getId_region());
        } else {
            addAddressRequestObject.setRegion(null);
        }

        // The same guard repeats for each optional text field: null or a case-insensitive "null"
        // yields null, otherwise the UTF-8 URL-encoded text, e.g. "Main St" becomes "Main+St".
        addAddressRequestObject
                .setStreet(address.getStreet() != null && !address.getStreet().equalsIgnoreCase("null") ? URLEncoder.encode(address
                        .getStreet(), "UTF-8") : null);
        addAddressRequestObject
                .setBuilding_no(address.getBuilding_no() != null && !address.getBuilding_no().equalsIgnoreCase("null") ? URLEncoder
                        .encode(address.getBuilding_no(), "UTF-8") : null);
        addAddressRequestObject
                .setFloor_no(address.getFloor_no() != null && !address.getFloor_no().equalsIgnoreCase("null") ? URLEncoder.encode(
                        address.getFloor_no(), "UTF-8") : null);
        addAddressRequestObject
                .setApartment_no(address.getApartment_no() != null && !address.getApartment_no().equalsIgnoreCase("null") ? URLEncoder
                        .encode(address.getApartment_no(), "UTF-8") : null);
        // House number differs from the other optional fields: when absent it is set to an encoded
        // empty string instead of null, so this field is never null.
        addAddressRequestObject
                .setHousenumber(address.getHousenumber() != null && !address.getHousenumber().equalsIgnoreCase("null") ? URLEncoder
                        .encode(address.getHousenumber(), "UTF-8") : URLEncoder
                        .encode("", "UTF-8"));
        addAddressRequestObject
                .setAvenue(address.getAvenue() != null && !address.getAvenue().equalsIgnoreCase("null") ? URLEncoder.encode(
                        address.getAvenue(), "UTF-8") : null);
        addAddressRequestObject
                .setBlock_no(address.getBlock_no() != null && !address.getBlock_no().equalsIgnoreCase("null") ? URLEncoder.encode(
                        address.getBlock_no(), "UTF-8") : null);
        // Primary and do-not-call flags are passed through unchanged here, whereas editAddress and
        // changePrimaryAddress turn do_not_call into text or null.
        addAddressRequestObject.setIs_primary(address.getIs_primary());
        addAddressRequestObject.setDo_not_call(address.getDo_not_call());
        addAddressRequestObject
                .setNearest_landmark(address.getNearest_landmark() != null && !address.getNearest_landmark().equalsIgnoreCase("null") ? URLEncoder
                        .encode(address.getNearest_landmark(), "UTF-8") : null);
        // Address location is neither encoded nor set to null: an absent or "null" value becomes
        // an empty string, and any other value is sent raw.
        addAddressRequestObject
                .setAddress_location((address.getAddress_location() != null && !address.getAddress_location().equalsIgnoreCase("null")) ? address
                        .getAddress_location() : "");
        // Coordinates are set unconditionally, even when they are null or "null", unlike
        // editAddress, which skips the setters in that case.
        addAddressRequestObject.setLongitude(address.getLongitude());
        addAddressRequestObject.setLatitude(address.getLatitude());
        addAddressRequestObject
                .setNote(address.getNote() != null && !address.getNote().equalsIgnoreCase("null") ? URLEncoder.encode(address.getNote(), "UTF-8") : null);
        // ship_to comes from the caller's shipto argument, not from the Address.
        addAddressRequestObject.setShip_to(shipto);

        if (address.getOld_region_id() != 0) {
            if ((address.getOld_region_id() != address.getId_region())) {
            }
        }

        // The legacy add service is paired with LegacyParamSerializer and LegacyJsonParser, with
        // AddAddressResponseObject as the response class handed along.
        SQServiceDescription sqServiceDescription = this
                .getServiceDescription(addAddressRequestObject,
                        AddAddressResponseObject.class,
                        AddAdressLegacyService.class,
                        LegacyParamSerializer.class, LegacyJsonParser.class);

        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);
        // The identifier keeps the caller's identifier, this description and the handler together,
        // and it is this stored description that autoLoginApiRequest later reads back to resend
        // the call; the literal noPolicy is passed as the fourth argument.
        RequestIdentifier requestIdentifier = getIdentifier(identifier, sqServiceDescription, handler, "noPolicy");
        // This module itself is passed as the last argument of performApiCall, as in every request
        // method of this class.
        performApiCall(context, requestIdentifier, serviceBase, this);

    }

    /**
     * auto login request, performs the given request again
     *
     * @param context context of activity that calls this.
     * @param request the request to perform
     */
    public void autoLoginApiRequest(Context context, final Request request) {

        SqApiManager apiManager = SqApiManager.getSharedInstance();
        // The request's id must be the RequestIdentifier built by getIdentifier; any other type
        // makes this cast throw ClassCastException.
        RequestIdentifier requestIdentifier = ((RequestIdentifier) request.getRequestId());

        // The stored description was built by getServiceDescription from the original request
        // object and classes, so nothing is rebuilt from arguments here.
        SQServiceDescription sqServiceDescription = requestIdentifier.getDescription();

        // A ServiceBase is fetched again for that same description from the shared manager.
        ServiceBase serviceBase = apiManager.getServiceBase(sqServiceDescription);
        // Unlike the other calls, this overload of performApiCall also receives the original
        // Request alongside the identifier and service.
        performApiCall(context, requestIdentifier, serviceBase, request, this);

    }

    /**
     * API call to change primary address
     *
     * @param context    context of activity that calls this.
     * @param identifier id request
     * @param address    contains all shipping info
     * @param shipto     ship to value
     * @param country    contains the country code
     * @param handler    the response callback
     */
    public void changePrimaryAddress(Context context, Object identifier,
                                     Address address, String shipto, String country, OnBusinessResponseHandler handler) {
        // Builds the same EditAddressRequestObject type as editAddress but sends it to
        // ChangePrimaryAddressLegacyService; no field is URL-encoded, and city and region are
        // never set.
        EditAddressRequestObject editAddressRequestObject = new EditAddressRequestObject();
        editAddressRequestObject.setCountry(country);
        editAddressRequestObject.setId_customer_address(address
                .getId_customer_address());
        // First and last name are copied raw, with no null check and no encoding, so a null name
        // is handed to the setter as null.
        editAddressRequestObject.setFirstname(address.getFirstname());
        editAddressRequestObject
                .setLastname(address.getLastname());
        editAddressRequestObject
                .setPhone(address.getPhone() != null && !address.getPhone().equalsIgnoreCase("null") ? String
                        .valueOf(address.getPhone()) : null);
        editAddressRequestObject.setIs_primary(address.getIs_primary());

        // The optional text fields below share one guard: null or a case-insensitive "null"
        // becomes null, anything else is copied unchanged, e.g. "Block A" stays "Block A".
        editAddressRequestObject
                .setStreet((address.getStreet() != null && !address.getStreet().equalsIgnoreCase("null")) ? address.getStreet() : null);

        editAddressRequestObject
                .setBuilding_no((address.getBuilding_no() != null && !address.getBuilding_no().equalsIgnoreCase("null")) ? address.getBuilding_no() : null);
        editAddressRequestObject
                .setFloor_no((address.getFloor_no() != null && !address.getFloor_no().equalsIgnoreCase("null")) ? address.getFloor_no() : null);
        editAddressRequestObject
                .setApartment_no((address.getApartment_no() != null && !address.getApartment_no().equalsIgnoreCase("null")) ? address.getApartment_no() : null);
        editAddressRequestObject
                .setHousenumber((address.getHousenumber() != null && !address.getHousenumber().equalsIgnoreCase("null")) ? address.getHousenumber() : null);
        editAddressRequestObject
                .setNote((address.getNote() != null && !address.getNote().equalsIgnoreCase("null")) ? address.getNote() : null);
        editAddressRequestObject
                .setAvenue((address.getAvenue() != null && !address.getAvenue().equalsIgnoreCase("null")) ? address.getAvenue() : null);
        editAddressRequestObject
                .setBlock_no((address.getBlock_no() != null && !address.getBlock_no().equalsIgnoreCase("null")) ? address.getBlock_no() : null);

        // do_not_call is sent as text only when positive: 1 becomes "1", while 0 or a negative
        // value becomes null.
        editAddressRequestObject
                .setDo_not_call(address.getDo_not_call() > 0 ? String
                        .valueOf(address.getDo_not_call()) : null);
        editAddressRequestObject
                .setNearest_landmark((address.getNearest_landmark() != null && !address.getNearest_landmark().equalsIgnoreCase("null")) ? address.getNearest_landmark() : null);
        // Only an empty, non-null location is replaced by "home"; null and "null" pass through
        // unchanged, so "" gives "home", "work" stays "work" and null stays null.
        String location = address.getAddress_location() != null
                && address.getAddress_location().isEmpty() ? "home" : address
                .getAddress_location();
        editAddressRequestObject.setShip_to(shipto);
        editAddressRequestObject.setAddress_location(location);
        // Coordinates are set only when present and not "null"; otherwise their setters are
        // skipped and the request keeps its default values.
        if (address.getLongitude() != null && !address.getLongitude().equalsIgnoreCase("null")) {
            editAddressRequestObject.setLongitude(address.getLongitude());
        }
        if (address.getLatitude() != null && !address.getLatitude().equalsIgnoreCase("null")) {
            editAddressRequestObject.setLatitude(address.getLatitude());
        }
        // The reply uses EditAddressResponseObject, the same response class as editAddress,
        // although the service differs.
        SQServiceDescription sqServiceDescription = this
                .getServiceDescription(editAddressRequestObject,
                        EditAddressResponseObject.class,
                        ChangePrimaryAddressLegacyService.class,
                        LegacyParamSerializer.class, LegacyJsonParser.class);

        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);
        RequestIdentifier requestIdentifier = getIdentifier(identifier, sqServiceDescription, handler, "noPolicy");
        performApiCall(context, requestIdentifier, serviceBase, this);

    }

    /**
     * Checks whether the customer has a default address
     *
     * @param identifier id request
     * @param context    context of activity that calls this.
     * @param idCustomer customer id
     * @param handler    the response callback
     */
    public void checkCustomerDefaultAddress(Object identifier,
                                            Context context, int idCustomer, OnBusinessResponseHandler handler) {
        // Delegates with isRemindMeLaterJustClicked set to false, so no remind_me_later value is
        // set on the request.
        checkCustomerDefaultAddress(identifier, context, idCustomer, false,
                handler);
    }

    /**
     * Check SMS code module functionality
     *
     * @param context    context of activity that calls this.
     * @param identifier id request
     * @param code       SMS code number
     * @param phone      phone number
     * @param handler    the response callback
     */
    public void checkVerificationCode(final Context context, Object identifier,
                                      String code, final String phone, final OnBusinessResponseHandler handler) {
        // Code and phone are copied unchanged and the type is fixed to sms; no customer id is set
        // here, unlike getVerificationCode.
        CustomerVerificationCheckRequestObject customerVerificationCheckRequestObject = new CustomerVerificationCheckRequestObject();
        customerVerificationCheckRequestObject.setVerificationCode(code);
        customerVerificationCheckRequestObject.setPhone(phone);
        customerVerificationCheckRequestObject.setType("sms");

        SQServiceDescription sqServiceDescription = this
                .getServiceDescription(
                        customerVerificationCheckRequestObject,
                        CustomerVerificationCheckResponseObject.class,
                        CustomerVerificationCheckLegacyService.class,
                        LegacyParamSerializer.class, LegacyJsonParser.class);

        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);
        RequestIdentifier requestIdentifier = getIdentifier(identifier, sqServiceDescription, handler, "noPolicy");
        performApiCall(context, requestIdentifier, serviceBase, this);

    }

    /**
     * Delete address module api call
     *
     * @param context            context of activity that calls this.
     * @param identifier         id request
     * @param id_customer_adress the address id to be deleted
     * @param country            contains the country code
     * @param handler            the response callback
     */
    public void deleteAddress(Context context, Object identifier,
                              String id_customer_adress, String country,
                              OnBusinessResponseHandler handler) {
        DeleteAddressRequestObject deleteAddressRequestObject = new DeleteAddressRequestObject();
        // The customer id comes from Utility.getCustomerId and is turned into text with
        // String.valueOf, while the address id is the caller's string as is.
        deleteAddressRequestObject.setId_customer(String
                .valueOf(Utility.getCustomerId(context)));
        deleteAddressRequestObject.setId_customer_address(id_customer_adress);
        deleteAddressRequestObject.setCountry(country);

        SQServiceDescription sqServiceDescription = this
                .getServiceDescription(deleteAddressRequestObject,
                        DeleteAddressResponseObject.class,
                        DeleteAddressLegacyService.class,
                        LegacyParamSerializer.class, LegacyJsonParser.class);

        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);
        RequestIdentifier requestIdentifier = getIdentifier(identifier, sqServiceDescription, handler, "noPolicy");
        performApiCall(context, requestIdentifier, serviceBase, this);

    }


    /**
     * api call to update address
     *
     * @param context    context of activity that calls this.
     * @param identifier id request
     * @param address    contains all shipping info
     * @param shipto     ship to value
     * @param country    contains the country code
     * @param handler    the response callback
     */
    public void editAddress(Context context, Object identifier,
                            Address address, String shipto, String country, OnBusinessResponseHandler handler)
            throws UnsupportedEncodingException {
        EditAddressRequestObject editAddressRequestObject = new EditAddressRequestObject();
        editAddressRequestObject.setCountry(country);
        editAddressRequestObject.setId_customer_address(address
                .getId_customer_address());
        // As in addAddress, first and last name must be non-null, because they are encoded without
        // a check.
        editAddressRequestObject.setFirstname(URLEncoder.encode(
                address.getFirstname(), "UTF-8"));

        editAddressRequestObject.setLastname(URLEncoder.encode(
                address.getLastname(), "UTF-8"));
        // Phone is guarded against null and "null" but, as in addAddress, never encoded.
        editAddressRequestObject
                .setPhone(address.getPhone() != null && !address.getPhone().equalsIgnoreCase("null") ? String
                        .valueOf(address.getPhone()) : null);
        // City is sent as text only when positive: 15 becomes "15", while 0 or below becomes null.
        editAddressRequestObject.setId_city(address.getId_city() > 0 ? String
                .valueOf(address.getId_city()) : null);
        // Region uses a different test: only exactly 0 becomes null, so a negative id such as -1
        // is sent as "-1".
        editAddressRequestObject
                .setId_region(address.getId_region() == 0 ? null : String
                        .valueOf(address.getId_region()));
        editAddressRequestObject.setIs_primary(address.getIs_primary());

        // Street is first resolved to null or its raw text, then encoded in a separate step below.
        String street = address.getStreet() != null
                && !address.getStreet().equalsIgnoreCase("null") ? address
                .getStreet() : null;
        // When street is absent, setStreet is not called at all, so the field keeps the request
        // object's default instead of being set to null explicitly.
        if (street != null) {
            try {
                editAddressRequestObject.setStreet(URLEncoder.encode(street,
                        "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        editAddressRequestObject
                .setBuilding_no(address.getBuilding_no() != null && !address.getBuilding_no().equalsIgnoreCase("null") ? URLEncoder
                        .encode(address.getBuilding_no(), "UTF-8") : null);
        editAddressRequestObject
                .setFloor_no(address.getFloor_no() != null && !address.getFloor_no().equalsIgnoreCase("null") ? URLEncoder.encode(
                        address.getFloor_no(), "UTF-8") : null);
        editAddressRequestObject
                .setApartment_no(address.getApartment_no() != null && !address.getApartment_no().equalsIgnoreCase("null") ? URLEncoder
                        .encode(address.getApartment_no(), "UTF-8") : null);
        // House number is resolved to its text or an empty string before encoding, so this field
        // is never null, matching addAddress.
        editAddressRequestObject
                .setHousenumber(URLEncoder
                        .encode(address.getHousenumber() != null && !address.getHousenumber().equalsIgnoreCase("null") ? address.getHousenumber() : "",
                                "UTF-8"));
        editAddressRequestObject
                .setNote(address.getNote() != null && !address.getNote().equalsIgnoreCase("null") ? URLEncoder.encode(address.getNote(), "UTF-8") : null);

        editAddressRequestObject
                .setAvenue(address.getAvenue() != null && !address.getAvenue().equalsIgnoreCase("null") ? URLEncoder.encode(
                        address.getAvenue(), "UTF-8") : null);
        editAddressRequestObject
                .setBlock_no(address.getBlock_no() != null && !address.getBlock_no().equalsIgnoreCase("null") ? URLEncoder.encode(
                        address.getBlock_no(), "UTF-8") : null);

        // Same do_not_call rule as changePrimaryAddress: a positive value becomes text, 0 or less
        // becomes null.
        editAddressRequestObject
                .setDo_not_call(address.getDo_not_call() > 0 ? String
                        .valueOf(address.getDo_not_call()) : null);
        editAddressRequestObject
                .setNearest_landmark(address.getNearest_landmark() != null && !address.getNearest_landmark().equalsIgnoreCase("null") ? URLEncoder
                        .encode(address.getNearest_landmark(), "UTF-8") : null);
        editAddressRequestObject.setShip_to(shipto);

        // Same location rule as changePrimaryAddress: an empty string becomes "home", null passes
        // through, and the value is not encoded.
        String location = address.getAddress_location() != null
                && address.getAddress_location().isEmpty() ? "home" : address
                .getAddress_location();
        editAddressRequestObject.setAddress_location(location);
        // Coordinates are set only when present and not "null", unlike addAddress, which sets them
        // always.
        if (address.getLongitude() != null && !address.getLongitude().equalsIgnoreCase("null")) {
            editAddressRequestObject.setLongitude(address.getLongitude());
        }
        if (address.getLatitude() != null && !address.getLatitude().equalsIgnoreCase("null")) {
            editAddressRequestObject.setLatitude(address.getLatitude());
        }
        if (address.getOld_region_id() != 0) {
            if ((address.getOld_region_id() != address.getId_region())) {
            }
        }

        // Uses EditAddressLegacyService, whereas changePrimaryAddress sends the same request type
        // to ChangePrimaryAddressLegacyService.
        SQServiceDescription sqServiceDescription = this
                .getServiceDescription(editAddressRequestObject,
                        EditAddressResponseObject.class,
                        EditAddressLegacyService.class,
                        LegacyParamSerializer.class, LegacyJsonParser.class);

        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);
        RequestIdentifier requestIdentifier = getIdentifier(identifier, sqServiceDescription, handler, "noPolicy");
        performApiCall(context, requestIdentifier, serviceBase, this);
    }

    /**
     * get all address from customer
     *
     * @param context    context of activity that calls this.
     * @param identifier id request
     * @param handler    the response callback
     */
    public void getAllAddress(Context context, Object identifier,
                              OnBusinessResponseHandler handler) {
        AddressGetAllAddressRequestObject getAllAddressRequestObject = new AddressGetAllAddressRequestObject();
        // The only input is the customer id read from the context; the caller supplies no id, so
        // the list always belongs to the stored customer.
        getAllAddressRequestObject.setId_customer(Utility
                .getCustomerId(context));

        SQServiceDescription sqServiceDescription = this
                .getServiceDescription(getAllAddressRequestObject,
                        AddressGetAllAddressResponseObject.class,
                        AddressGetAllAddressLegacyService.class,
                        LegacyParamSerializer.class, LegacyJsonParser.class);

        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);
        RequestIdentifier requestIdentifier = getIdentifier(identifier, sqServiceDescription, handler, "noPolicy");
        performApiCall(context, requestIdentifier, serviceBase, this);
    }

    /**
     * Get CBT countries
     *
     * @param context    context of activity that calls this.
     * @param identifier id request
     * @param handler    the response callback
     */
    public void getCBTCountries(Context context, Object identifier,
                                OnBusinessResponseHandler handler) {
        CbtCountriesRequestObject cbtCountriesRequestObject = new CbtCountriesRequestObject();
        // The country comes from the id_country preference, parsed as an int and passed to
        // Util.getCountryCode; a missing preference yields "0", and a stored value that is not a
        // number makes Integer.parseInt throw NumberFormatException.
        cbtCountriesRequestObject.setCountry(Util.getCountryCode(Integer
                .parseInt(PreferenceHandler.getString(context, "id_country", "0"))));
        SQServiceDescription sqServiceDescription = this
                .getServiceDescription(cbtCountriesRequestObject,
                        GetCBTCountriesResponseObject.class,
                        GetCBTCountryLegacyService.class,
                        LegacyParamSerializer.class, LegacyJsonParser.class);

        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);
        RequestIdentifier requestIdentifier = getIdentifier(identifier, sqServiceDescription, handler, "noPolicy");
        performApiCall(context, requestIdentifier, serviceBase, this);

    }

    /**
     * get all the cities from country
     *
     * @param context    context of activity that calls this.
     * @param identifier id request
     * @param shipto     ship to value
     * @param country    contains the country code
     * @param handler    the response callback
     */
    public void getCities(Context context, Object identifier, String shipto,
                          String country, OnBusinessResponseHandler handler) {
        // Sets only ship_to and country, with no governorate or selected city, then leaves
        // building and sending to the private getCities overload.
        GetCountryCitiesandparamRequestObject getCountryCitiesandparamRequestObject = new GetCountryCitiesandparamRequestObject();
        getCountryCitiesandparamRequestObject.setShip_to(shipto);
        getCountryCitiesandparamRequestObject.setCountry(country);
        getCities(context, identifier, getCountryCitiesandparamRequestObject, handler);
    }

    /**
     * get country info
     *
     * @param context    context of activity that calls this.
     * @param identifier id request
     * @param shipto     ship to value
     * @param country    contains the country code
     * @param handler    the response callback
     */
    public void getCountryInformation(Context context, Object identifier,
                                      String shipto, String country, final OnBusinessResponseHandler handler) {
        // Takes the same ship_to and country inputs as getCities but goes to
        // GetCountryInfoandparamLegacyService with its own response class.
        GetCountryInfoandparamRequestObject getCountryInfoandparamRequestObject = new GetCountryInfoandparamRequestObject();
        getCountryInfoandparamRequestObject.setShip_to(shipto);
        getCountryInfoandparamRequestObject.setCountry(country);

        SQServiceDescription sqServiceDescription = this
                .getServiceDescription(getCountryInfoandparamRequestObject,
                        GetCountryInfoandparamResponseObject.class,
                        GetCountryInfoandparamLegacyService.class,
                        LegacyParamSerializer.class, LegacyJsonParser.class);

        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);
        RequestIdentifier requestIdentifier = getIdentifier(identifier, sqServiceDescription, handler, "noPolicy");
        performApiCall(context, requestIdentifier, serviceBase, this);

    }

    /**
     * Requests governorates with a GovernorateRequestObject on which no field is set, through
     * GetGovernorateNewService with URLSerializer and JsonParser, and passes the handler along in
     * the RequestIdentifier.
     */
    public void getGovernorateAddress(final Object identifier, final Context context, final OnBusinessResponseHandler handler) {

        GovernorateRequestObject governorateRequestObject = new GovernorateRequestObject();

        // An empty request object is enough here; only the service, serializer and parser
        // distinguish this call from the other lookups.
        SQServiceDescription sqServiceDescription = this
                .getServiceDescription(governorateRequestObject,
                        GovernorateResponseObject.class,
                        GetGovernorateNewService.class,
                        URLSerializer.class, JsonParser.class);

        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);
        RequestIdentifier requestIdentifier =
                getIdentifier(identifier, sqServiceDescription, handler, "noPolicy");
        performApiCall(context, requestIdentifier, serviceBase, this);

    }

    /**
     * generate identifier
     *
     * @param requestId            id request
     * @param sqServiceDescription service description
     * @param handler              the response callback
     * @param requestUri           request uri
     * @param cacheKey             cache key
     * @return the request identifier
     */
    public RequestIdentifier getIdentifier(Object requestId, SQServiceDescription sqServiceDescription, OnBusinessResponseHandler handler, String requestUri, String cacheKey) {
        // Each argument goes into its own field of a fresh RequestIdentifier; nothing here checks
        // for null, and every request method in this class calls the four-argument overload
        // instead.
        RequestIdentifier requestIdentifier = new RequestIdentifier();
        requestIdentifier.setRequestId(requestId);
        // The description stored here is what autoLoginApiRequest later reads back to resend the
        // call.
        requestIdentifier.setDescription(sqServiceDescription);
        requestIdentifier.setHandler(handler);
        requestIdentifier.setRequestUri(requestUri);
        requestIdentifier.setCacheKey(cacheKey);
        return requestIdentifier;
    }


    /**
     * get regions from the city
     *
     * @param context        context of activity that calls this.
     * @param identifier     id request
     * @param cityId         city id
     * @param old_region_id  previous region id, sent when not 0
     * @param selectedRegion selected region id, sent when set and not 0
     * @param shipto         ship to value
     * @param country        contains the country code
     * @param handler        the response callback
     */
    public void getRegions(Context context, Object identifier, int cityId,
                           int old_region_id, Integer selectedRegion, String shipto, String country,
                           OnBusinessResponseHandler handler) {

        GetCountryCitiesandparamRequestObject getCountryCitiesandparamRequestObject = new GetCountryCitiesandparamRequestObject();
        // Uses the same service as the city lookups but sets the city id and expects
        // GetCountryCitiesandparamResponseObject instead of GetCitiesAndParamResponseObject.
        getCountryCitiesandparamRequestObject.setCity(cityId);
        getCountryCitiesandparamRequestObject.setShip_to(shipto);
        getCountryCitiesandparamRequestObject.setCountry(country);
        // The optional ids are set only when non-zero; otherwise their setters are skipped, e.g.
        // old_region_id 0 sends nothing.
        if (old_region_id != 0)
            getCountryCitiesandparamRequestObject.setOld_region_id(old_region_id);
        // The null test must come first: selectedRegion is an Integer, and comparing a null
        // Integer with 0 would unbox it and throw NullPointerException. Null or 0 sends nothing, 7
        // sends 7.
        if (selectedRegion != null && selectedRegion != 0)
            getCountryCitiesandparamRequestObject.setSelectedRegionId(selectedRegion);
        SQServiceDescription sqServiceDescription = this
                .getServiceDescription(getCountryCitiesandparamRequestObject,
                        GetCountryCitiesandparamResponseObject.class,
                        GetCountryCitiesandparamLegacyService.class,
                        LegacyParamSerializer.class, LegacyJsonParser.class);

        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);
        RequestIdentifier requestIdentifier = getIdentifier(identifier, sqServiceDescription, handler, "noPolicy");
        performApiCall(context, requestIdentifier, serviceBase, this);
    }

    /**
     * get OTP code request
     *
     * @param identifier id request
     * @param phone      phone number
     * @param idAddress  address id
     * @param context    context of activity that calls this.
     * @param handler    the response callback
     */
    public void getSMSVerificationCode(final Object identifier,
                                       final String phone, final String idAddress, final Context context,
                                       final OnBusinessResponseHandler handler) {
        // Phone and address id are copied unchanged; no customer id or type is set, unlike
        // getVerificationCode, and the call goes through the URLSerializer and JsonParser pair.
        GetSMSVerificationCodeRequestObject getSMSVerificationCodeRequestObject = new GetSMSVerificationCodeRequestObject();
        getSMSVerificationCodeRequestObject.setPhone(phone);
        getSMSVerificationCodeRequestObject.setIdCustomerAddress(idAddress);

        SQServiceDescription sqServiceDescription = this
                .getServiceDescription(getSMSVerificationCodeRequestObject,
                        GetSMSVerificationCodeResponseObject.class,
                        GetSMSVerificationCodeNewService.class,
                        URLSerializer.class, JsonParser.class);

        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);
        RequestIdentifier requestIdentifier = getIdentifier(identifier, sqServiceDescription, handler, "noPolicy");
        performApiCall(context, requestIdentifier, serviceBase, this);

    }

    /**
     * get verification code request
     *
     * @param context    context of activity that calls this.
     * @param identifier id request
     * @param id_address address id
     * @param phone      phone number
     * @param handler    the response callback
     */
    public void getVerificationCode(final Context context,
                                    Object identifier, String id_address, String phone,
                                    final OnBusinessResponseHandler handler) {
        VerifyMobileGetVerificationCodeRequestObject verifyMobileGetVerificationCodeRequestObject = new VerifyMobileGetVerificationCodeRequestObject();
        // Combines the stored customer id with the caller's address id and phone, with the type
        // fixed to sms.
        verifyMobileGetVerificationCodeRequestObject.setId_customer(Utility
                .getCustomerId(context));
        verifyMobileGetVerificationCodeRequestObject
                .setId_customer_address(id_address);
        verifyMobileGetVerificationCodeRequestObject.setPhone(phone);
        verifyMobileGetVerificationCodeRequestObject.setType("sms");

        SQServiceDescription sqServiceDescription = this
                .getServiceDescription(
                        verifyMobileGetVerificationCodeRequestObject,
                        VerifyMobileGetVerificationCodeResponseObject.class,
                        VerifyMobileGetVerificationCodeLegacyService.class,
                        LegacyParamSerializer.class, LegacyJsonParser.class);

        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);
        RequestIdentifier requestIdentifier = getIdentifier(identifier, sqServiceDescription, handler, "noPolicy");
        performApiCall(context, requestIdentifier, serviceBase, this);
    }

    /**
     * get verification code request, same request as getVerificationCode
     *
     * @param context    context of activity that calls this.
     * @param identifier id request
     * @param id_address address id
     * @param phone      phone number
     * @param handler    the response callback
     */
    public void getVerificationCodeNew(final Context context,
                                       Object identifier, String id_address, String phone,
                                       final OnBusinessResponseHandler handler) {
        // Builds the same request type, fields, service, serializer and parser as
        // getVerificationCode; only the method name differs.
        VerifyMobileGetVerificationCodeRequestObject verifyMobileGetVerificationCodeRequestObject = new VerifyMobileGetVerificationCodeRequestObject();
        verifyMobileGetVerificationCodeRequestObject.setId_customer(Utility
                .getCustomerId(context));
        verifyMobileGetVerificationCodeRequestObject
                .setId_customer_address(id_address);
        verifyMobileGetVerificationCodeRequestObject.setPhone(phone);
        verifyMobileGetVerificationCodeRequestObject.setType("sms");

        SQServiceDescription sqServiceDescription = this
                .getServiceDescription(
                        verifyMobileGetVerificationCodeRequestObject,
                        VerifyMobileGetVerificationCodeResponseObject.class,
                        VerifyMobileGetVerificationCodeLegacyService.class,
                        LegacyParamSerializer.class, LegacyJsonParser.class);

        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);
        RequestIdentifier requestIdentifier = getIdentifier(identifier, sqServiceDescription, handler, "noPolicy");
        performApiCall(context, requestIdentifier, serviceBase, this);

    }

    /**
     * Fetches the verified numbers with a request object on which no field is set, and is the only
     * method in this class that adds an Authorization header to its ServiceBase.
     */
    public void getVerifiedNumbers(final Object identifier, final Context context, final OnBusinessResponseHandler handler) {

        GetVerifiedNumbersRequestObject getVerifiedNumbersRequestObject = new GetVerifiedNumbersRequestObject();

        SQServiceDescription sqServiceDescription = this
                .getServiceDescription(getVerifiedNumbersRequestObject,
                        GetVerifiedNumbersResponseObject.class,
                        GetVerifiedNumbersNewService.class,
                        URLSerializer.class, JsonParser.class);

        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);


        // The token is read from the shared manager's constant dictionary under access_token each
        // time this method runs; if that lookup returns null, the concatenation below produces the
        // text Bearer null.
        String access = SqApiManager.getSharedInstance().getValueFromConstantDict("access_token");

        // The header value is ACCESS_TOKEN_TYPE, one space and the token, e.g. "Bearer abc" for
        // the token "abc".
        String authorization = ACCESS_TOKEN_TYPE + " " + access;
        HashMap<String, String> additionalHeaders = new HashMap<String, String>();
        additionalHeaders.put("Authorization", authorization);
        // The headers must be set on this ServiceBase before performApiCall, which receives the
        // same ServiceBase a few steps later.
        serviceBase.setAdditionalHeaders(additionalHeaders);


        RequestIdentifier requestIdentifier =
                getIdentifier(identifier, sqServiceDescription, handler, "noPolicy");
        performApiCall(context, requestIdentifier, serviceBase, this);
    }

    /**
     * verify phone number APi request
     *
     * @param identifier id request
     * @param token      secret token
     * @param otp_code   OTP code
     * @param id_address address id
     * @param context    context of activity that calls this.
     * @param handler    the response callback
     */
    public void verifyAddressPhone(final Object identifier,
                                   final String token, final String otp_code, final String id_address,
                                   final Context context, final OnBusinessResponseHandler handler) {
        VerifyAddressPhoneRequestObject verifyAddressPhoneRequestObject = new VerifyAddressPhoneRequestObject();
        // Address id, OTP code and secret token are copied unchanged; nothing here checks them for
        // null or encodes them.
        verifyAddressPhoneRequestObject.setIdCustomerAddress(id_address);
        verifyAddressPhoneRequestObject.setCode(otp_code);
        verifyAddressPhoneRequestObject.setSecretToken(token);

        SQServiceDescription sqServiceDescription = this
                .getServiceDescription(verifyAddressPhoneRequestObject,
                        VerifyAddressPhoneResponseObject.class,
                        VerifyAddressPhoneNewService.class,
                        URLSerializer.class, JsonParser.class);

        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);
        RequestIdentifier requestIdentifier = getIdentifier(identifier, sqServiceDescription, handler, "noPolicy");
        performApiCall(context, requestIdentifier, serviceBase, this);

    }

    /**
     * Builds a CheckAddressRequestObject for the customer id given by the caller, rather than one
     * read through Utility.getCustomerId, and sends it through CheckAddressNewService with
     * URLSerializer and JsonParser.
     */
    public void checkCustomerDefaultAddress(final Object identifier, final Context context,
                                            final int idCustomer,
                                            final boolean isRemindMeLaterJustClicked,
                                            final OnBusinessResponseHandler handler) {

        CheckAddressRequestObject checkAddressRequestObject = new CheckAddressRequestObject();
        checkAddressRequestObject.setId_customer(idCustomer);
        // remind_me_later is set to 1 only when the flag is true; when it is false the setter is
        // skipped, so no explicit 0 is set.
        if (isRemindMeLaterJustClicked)
            checkAddressRequestObject.setRemind_me_later(1);

        SQServiceDescription sqServiceDescription = this
                .getServiceDescription(checkAddressRequestObject,
                        CheckAddressResponseObject.class,
                        CheckAddressNewService.class,
                        URLSerializer.class, JsonParser.class);

        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);


        RequestIdentifier requestIdentifier =
                getIdentifier(identifier, sqServiceDescription, handler, "noPolicy");
        performApiCall(context, requestIdentifier, serviceBase, this);

    }


    /**
     * get all the cities from country
     *
     * @param context       context of activity that calls this.
     * @param identifier    id request
     * @param shipto        ship to value
     * @param country       contains the country code
     * @param cityId        selected city id, sent only with a valid governorate
     * @param governorateId governorate id
     * @param handler       the response callback
     */
    public void getCities(Context context, Object identifier, String shipto,
                          String country, Integer cityId, Integer governorateId, OnBusinessResponseHandler handler) {
        GetCountryCitiesandparamRequestObject getCountryCitiesandparamRequestObject = new GetCountryCitiesandparamRequestObject();
        getCountryCitiesandparamRequestObject.setShip_to(shipto);
        getCountryCitiesandparamRequestObject.setCountry(country);
        // An invalid governorate, null or 0, is cleared to null first, because whether the
        // selected city is sent depends on it.
        if (!(validateAddressKey(governorateId))) {
            governorateId = null;
        }
        // A city is sent only together with a valid governorate: governorate 3 with city 5 sends
        // both, governorate 3 with city null or 0 sends only 3, and governorate 0 with city 5
        // sends neither.
        Integer validateCityId =
                governorateId != null && validateAddressKey(cityId) ? cityId : null;
        getCountryCitiesandparamRequestObject.setGovernorateId(governorateId);
        getCountryCitiesandparamRequestObject.setSelectedCityId(validateCityId);
        // Hands the filled request to the private overload, which builds the description and sends
        // it.
        getCities(context, identifier, getCountryCitiesandparamRequestObject, handler);
    }

    /**
     * Treats null and 0 as missing and any other value, negatives included, as valid; the null
     * check comes first so a null Integer is never unboxed.
     */
    private boolean validateAddressKey(Integer key) {
        return key != null && key != 0;
    }

    /**
     * Shared sender for both public getCities overloads: it takes an already filled request object
     * and sends it to GetCountryCitiesandparamLegacyService, expecting
     * GetCitiesAndParamResponseObject, through the usual description, ServiceBase, identifier and
     * performApiCall steps.
     */
    private void getCities(Context context, Object identifier,
                           GetCountryCitiesandparamRequestObject object, OnBusinessResponseHandler handler) {

        SQServiceDescription sqServiceDescription = this
                .getServiceDescription(object,
                        GetCitiesAndParamResponseObject.class,
                        GetCountryCitiesandparamLegacyService.class,
                        LegacyParamSerializer.class, LegacyJsonParser.class);

        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);
        // Uses the four-argument getIdentifier overload with noPolicy, as every request method in
        // this class does.
        RequestIdentifier requestIdentifier = getIdentifier(identifier, sqServiceDescription, handler, "noPolicy");
        performApiCall(context, requestIdentifier, serviceBase, this);
    }
}
