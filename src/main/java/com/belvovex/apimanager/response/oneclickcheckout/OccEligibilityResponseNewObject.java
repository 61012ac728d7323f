/*
 * Parses the one-click-checkout eligibility reply into a response object. It reads the eligibility
 * flag, order total, wallet and promotion flags, the shipping addresses with their couriers, the
 * payment methods and optional mobile-verification data. getResponseModel is the entry point: it
 * takes the meta and data JSONObjects from the map, creates a fresh
 * OccEligibilityResponseNewObject and fills it through setters. Two of those setters walk JSON
 * arrays: setShippingAddresses builds ShippingAddress objects, and setPaymentMethods picks a
 * PaymentMethod subclass for each entry. Any exception from the main parse is rethrown as
 * ApiParsingException.
 */
package com.belvovex.apimanager.response.oneclickcheckout;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OccEligibilityResponseNewObject extends BaseResponseObject {

    public boolean is_eligible;

    /**
     * Boxed type, but the parser always supplies a value from optInt, 0 when total_price is
     * absent.
     */
    public Integer total_price;

    public String total_price_formatted;

    public boolean has_partial_wallet;

    public boolean has_fully_wallet;

    public boolean has_multi_payment_method;

    public boolean has_credit_card_promotion;

    public boolean has_item_promotion;

    /**
     * Integer amount; 0 when total_promotion_cc is absent.
     */
    public int total_promotion_cc;

    public String total_promotion_cc_formatted;

    public boolean is_cc_defualt;

    public boolean is_fort_default;

    public ArrayList<ShippingAddress> shipping_addresses;

    /**
     * Mixed list of CreditCard, CashOnDelivery and FullWallet instances in the order of the JSON
     * array. Each keeps its payment_method text as received, so one subclass can carry different
     * texts, such as a CreditCard with creditcard or fort.
     */
    public ArrayList<PaymentMethod> payment_methods;

    public boolean showMobileVerification;

    /**
     * Stays null unless the reply has mobile_verification with an addresses_phone_numbers array
     * whose elements are all strings.
     */
    public ArrayList<String> addressPhoneNumbersList;

    /**
     * Builds a stored-card entry for the creditcard and fort types: base price fields plus number,
     * expiry, holder, brand, bincard, balance, downgrade flag and token reference. It does not
     * read label or disable_save_creditcard.
     */
    private CreditCard getFortCreditCard(JSONObject paymentMethodData, String paymentMethod) {

        CreditCard creditCard = new CreditCard();

        creditCard.setPaymentMethod(paymentMethod);
        creditCard.setDefault(paymentMethodData.optBoolean("is_default"));
        creditCard.setCardNumber(paymentMethodData.optString("card_number"));
        creditCard.setTotalPrice(paymentMethodData.optInt("total_price"));
        creditCard.setTotalPriceFormatted(paymentMethodData.optString("total_price_formatted"));
        creditCard.setTotalPromotion(paymentMethodData.optInt("total_promotion"));
        creditCard.setTotalPromotionFormatted(paymentMethodData.optString("total_promotion_formatted"));
        creditCard.setExpirationDate(paymentMethodData.optString("expiration_date"));
        creditCard.setCustomerName(paymentMethodData.optString("customer_name"));
        creditCard.setBrand(paymentMethodData.optString("brand"));
        creditCard.setBincard(paymentMethodData.optString("bincard"));
        creditCard.setBalance(paymentMethodData.optInt("balance"));
        creditCard.setBalanceFormatted(paymentMethodData.optString("balance_formatted"));
        creditCard.setIsDowngraded(paymentMethodData.optInt("is_downgraded"));
        creditCard.setToken_reference(paymentMethodData.optString("token_reference"));

        return creditCard;
    }

    /**
     * Builds a card entry for the new_credit_card and new_fort_credit_card types. It reads label,
     * balance, token reference and disable_save_creditcard besides the base fields, and leaves the
     * card number, brand, expiry, holder and bincard unset.
     */
    private CreditCard getNewFortCreditCard(JSONObject paymentMethodData, String paymentMethod) {

        CreditCard creditCard = new CreditCard();

        creditCard.setPaymentMethod(paymentMethod);
        creditCard.setDefault(paymentMethodData.optBoolean("is_default"));
        creditCard.setLabel(paymentMethodData.optString("label"));
        creditCard.setTotalPrice(paymentMethodData.optInt("total_price"));
        creditCard.setTotalPriceFormatted(paymentMethodData.optString("total_price_formatted"));
        creditCard.setTotalPromotion(paymentMethodData.optInt("total_promotion"));
        creditCard.setTotalPromotionFormatted(paymentMethodData.optString("total_promotion_formatted"));

        creditCard.setBalance(paymentMethodData.optInt("balance"));
        creditCard.setBalanceFormatted(paymentMethodData.optString("balance_formatted"));

        creditCard.setToken_reference(paymentMethodData.optString("token_reference"));

        creditCard.setDisable_save_creditcard(paymentMethodData.optBoolean("disable_save_creditcard"));

        return creditCard;
    }

    public ArrayList<String> getAddressPhoneNumbersList() {
        return addressPhoneNumbersList;
    }

    public ArrayList<PaymentMethod> getPaymentMethods() {
        return payment_methods;
    }

    /**
     * Builds and returns a new instance rather than filling this one. dataHash must hold
     * JSONObjects under meta and data. A missing key or a value of another type causes a
     * NullPointerException or ClassCastException, which the outer catch turns into
     * ApiParsingException.
     */
    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> dataHash, BaseResponseObject baseResponseObject) throws SQException {
        OccEligibilityResponseNewObject occEligibilityResponse = new OccEligibilityResponseNewObject();
        try
        {
            JSONObject metaData = (JSONObject) dataHash.get("meta");
            JSONObject data = (JSONObject) dataHash.get("data");

            // A non-string message throws ClassCastException here, so it fails the whole parse; an
            // absent one gives null.
            String message = (String) metaData.opt("message");
            occEligibilityResponse.setMessage(message);

            occEligibilityResponse.setIsEligible(data.optBoolean("is_eligible"));

            occEligibilityResponse.setTotalPrice(data.optInt("total_price"));
            occEligibilityResponse.setTotalPriceFormatted(data.optString("total_price_formatted"));

            occEligibilityResponse.setHasPartialWallet(data.optBoolean("has_partial_wallet"));
            occEligibilityResponse.setHasFullyWallet(data.optBoolean("has_fully_wallet"));
            occEligibilityResponse.setHasMultiPaymentMethod(data.optBoolean("has_multi_payment_method"));
            occEligibilityResponse.setHasCreditCardPromotion(data.optBoolean("has_credit_card_promotion"));
            occEligibilityResponse.setHasItemPromotion(data.optBoolean("has_item_promotion"));

            occEligibilityResponse.setTotalPromotionCc(data.optInt("total_promotion_cc"));
            // Read with opt and a cast instead of optString, so an absent key gives null rather
            // than an empty string, and a non-string value fails the parse.
            occEligibilityResponse.setTotalPromotionCcFormatted((String) data.opt("total_promotion_cc_formatted"));

            occEligibilityResponse.setIsCcDefualt(data.optBoolean("is_cc_defualt"));
            occEligibilityResponse.setIs_fort_default(data.optBoolean("is_fort_default"));

            // Addresses are parsed before payment methods. Either array being absent passes null,
            // and its setter then throws NullPointerException on length(), failing the whole
            // response.
            occEligibilityResponse.setShippingAddresses(data.optJSONArray("shipping_addresses"));
            occEligibilityResponse.setPaymentMethods(data.optJSONArray("payment_methods"));

            // Mobile verification is optional; without this object the flag stays false and the
            // phone list stays null on the response.
            JSONObject objMobileVerification = data.optJSONObject("mobile_verification");
            if (objMobileVerification != null) {
                showMobileVerification = objMobileVerification.optBoolean("show_mobile_confirmation");
                occEligibilityResponse.setShowMobileVerification(showMobileVerification);

                JSONArray arrayPhoneNumbers = objMobileVerification.optJSONArray("addresses_phone_numbers");
                // A fresh list each time, so phone numbers from an earlier parse do not carry
                // over.
                addressPhoneNumbersList = new ArrayList<>();
                if (arrayPhoneNumbers != null) {
                    try {
                        for (int i = 0; i < arrayPhoneNumbers.length(); i++) {
                            // Any non-string element throws ClassCastException. The inner catch
                            // swallows it, so the response keeps a null phone list while the rest
                            // of the parse still succeeds.
                            String phoneNumber = (String) arrayPhoneNumbers.get(i);
                            addressPhoneNumbersList.add(phoneNumber);
                        }
                        // Reached only after every element was added, so the response gets either
                        // the complete list or none.
                        occEligibilityResponse.setAddressPhoneNumbersList(addressPhoneNumbersList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Wraps the cause together with the class name so callers see one exception type for
            // every parse failure above.
            throw new ApiParsingException(e, "Parsing Error in" + OccEligibilityResponseNewObject.class.getCanonicalName());
        }

        return occEligibilityResponse;
    }

    public ArrayList<ShippingAddress> getShippingAddresses() {
        return shipping_addresses;
    }

    public Integer getTotalPrice() {
        return total_price;
    }

    public String getTotalPriceFormatted() {
        return total_price_formatted;
    }

    public int getTotalPromotionCc() {
        return total_promotion_cc;
    }

    public String getTotalPromotionCcFormatted() {
        return total_promotion_cc_formatted;
    }

    public boolean isCcDefualt() {
        return is_cc_defualt;
    }

    public boolean isEligible() {
        return is_eligible;
    }

    public boolean isHasCreditCardPromotion() {
        return has_credit_card_promotion;
    }

    public boolean isHasFullyWallet() {
        return has_fully_wallet;
    }

    public boolean isHasItemPromotion() {
        return has_item_promotion;
    }

    public boolean isHasMultiPaymentMethod() {
        return has_multi_payment_method;
    }

    public boolean isHasPartialWallet() {
        return has_partial_wallet;
    }

    public boolean isShowMobileVerification() {
        return showMobileVerification;
    }

    public boolean is_fort_default() {
        return is_fort_default;
    }

    public void setAddressPhoneNumbersList(ArrayList<String> addressPhoneNumbersList) {
        this.addressPhoneNumbersList = addressPhoneNumbersList;
    }

    public void setHasCreditCardPromotion(boolean has_credit_card_promotion) {
        this.has_credit_card_promotion = has_credit_card_promotion;
    }

    public void setHasFullyWallet(boolean has_fully_wallet) {
        this.has_fully_wallet = has_fully_wallet;
    }

    public void setHasItemPromotion(boolean has_item_promotion) {
        this.has_item_promotion = has_item_promotion;
    }

    public void setHasMultiPaymentMethod(boolean has_multi_payment_method) {
        this.has_multi_payment_method = has_multi_payment_method;
    }

    public void setHasPartialWallet(boolean has_partial_wallet) {
        this.has_partial_wallet = has_partial_wallet;
    }

    public void setIsCcDefualt(boolean is_cc_defualt) {
        this.is_cc_defualt = is_cc_defualt;
    }

    public void setIsEligible(boolean is_eligible) {
        this.is_eligible = is_eligible;
    }

    public void setIs_fort_default(boolean is_fort_default) {
        this.is_fort_default = is_fort_default;
    }

    /**
     * Overload that stores an already-built list; the JSONArray overload further down parses one
     * instead.
     */
    public void setPaymentMethods(ArrayList<PaymentMethod> payment_methods) {
        this.payment_methods = payment_methods;
    }

    /**
     * Replaces the address list with one ShippingAddress per array element, in array order. Every
     * field is copied as a string with optString, so absent keys become empty strings and numbers
     * such as latitude keep their text form. An element that is not a JSON object throws
     * ClassCastException, and a null array throws NullPointerException.
     */
    public void setShippingAddresses(JSONArray shippingAddresses) throws JSONException {
        this.shipping_addresses = new ArrayList<>();
        for(int i=0; i< shippingAddresses.length(); i++) {

            JSONObject SHADataJsonObject = (JSONObject) shippingAddresses.get(i);

            ShippingAddress shippingAddress = new ShippingAddress();

            shippingAddress.setCustomerAddressId(SHADataJsonObject.optString("customer_address_id"));
            shippingAddress.setCustomerId(SHADataJsonObject.optString("customer_id"));

            shippingAddress.setRegion(SHADataJsonObject.optString("region"));
            // Kept as text, not converted to a boolean, as are is_verified_phone and do_not_call
            // below.
            shippingAddress.setIsPrimary(SHADataJsonObject.optString("is_primary"));
            shippingAddress.setFirstname(SHADataJsonObject.optString("firstname"));
            shippingAddress.setLastname(SHADataJsonObject.optString("lastname"));
            shippingAddress.setStreet(SHADataJsonObject.optString("street"));
            shippingAddress.setCity(SHADataJsonObject.optString("city"));
            shippingAddress.setPhone(SHADataJsonObject.optString("phone"));

            shippingAddress.setCountry(SHADataJsonObject.optString("country"));
            shippingAddress.setBuildingNo(SHADataJsonObject.optString("building_no"));
            shippingAddress.setFloorNo(SHADataJsonObject.optString("floor_no"));
            shippingAddress.setApartmentNo(SHADataJsonObject.optString("apartment_no"));

            shippingAddress.setCityId(SHADataJsonObject.optString("city_id"));
            shippingAddress.setRegionId(SHADataJsonObject.optString("region_id"));
            shippingAddress.setHousenumber(SHADataJsonObject.optString("housenumber"));

            shippingAddress.setIsVerifiedPhone(SHADataJsonObject.optString("is_verified_phone"));
            shippingAddress.setNote(SHADataJsonObject.optString("note"));
            shippingAddress.setAvenue(SHADataJsonObject.optString("avenue"));
            shippingAddress.setBlockNo(SHADataJsonObject.optString("block_no"));

            shippingAddress.setAddressLocation(SHADataJsonObject.optString("address_location"));
            shippingAddress.setDoNotCall(SHADataJsonObject.optString("do_not_call"));
            shippingAddress.setNearestLandmark(SHADataJsonObject.optString("nearest_landmark"));
            shippingAddress.setDeliveryTimeCategory(SHADataJsonObject.optString("delivery_time_category"));

            shippingAddress.setLongitude(SHADataJsonObject.optString("longitude"));
            shippingAddress.setLatitude(SHADataJsonObject.optString("latitude"));

            JSONArray couriersArray = SHADataJsonObject.optJSONArray("couriers");

            // Couriers are set only when the array exists, so an address without one keeps
            // whatever default ShippingAddress gives it.
            if (couriersArray != null) {
                shippingAddress.setCouriers(couriersArray);
            }

            this.shipping_addresses.add(shippingAddress);
        }
    }

    public void setShowMobileVerification(boolean showMobileVerification) {
        this.showMobileVerification = showMobileVerification;
    }

    public void setTotalPrice(Integer total_price) {
        this.total_price = total_price;
    }

    public void setTotalPriceFormatted(String total_price_formatted) {
        this.total_price_formatted = total_price_formatted;
    }

    public void setTotalPromotionCc(int total_promotion_cc) {
        this.total_promotion_cc = total_promotion_cc;
    }

    public void setTotalPromotionCcFormatted(String total_promotion_cc_formatted) {
        this.total_promotion_cc_formatted = total_promotion_cc_formatted;
    }

    /**
     * Rebuilds the list from the JSON array, choosing the subclass from payment_method compared
     * case-insensitively. Entries of any other type, or with no type, are skipped without error.
     * Example: elements with CreditCard, paypal and hitmeister give a list of two, a CreditCard
     * whose stored type is CreditCard and a FullWallet.
     */
    public void setPaymentMethods(JSONArray paymentMethods) throws JSONException {
        this.payment_methods = new ArrayList<>();
        for(int i=0; i< paymentMethods.length(); i++)
        {
            PaymentMethod paymentMethod = null;

            // Elements must be JSON objects; anything else throws ClassCastException, which
            // getResponseModel wraps.
            JSONObject paymentMethodData = (JSONObject) paymentMethods.get(i);

            String paymentMethodType = paymentMethodData.optString("payment_method");

            // creditcard and fort share the stored-card builder; new_credit_card and
            // new_fort_credit_card share the new-card builder further down.
            if("creditcard".equalsIgnoreCase(paymentMethodType)) {
                paymentMethod = getFortCreditCard(paymentMethodData, paymentMethodType);
                payment_methods.add(paymentMethod);
            }
            else if("cash_on_delivery".equalsIgnoreCase(paymentMethodType))
            {
                // Cash on delivery carries only the base PaymentMethod fields.
                paymentMethod = new CashOnDelivery();
                paymentMethod.setPaymentMethod(paymentMethodType);
                paymentMethod.setDefault(paymentMethodData.optBoolean("is_default"));
                paymentMethod.setTotalPrice(paymentMethodData.optInt("total_price"));
                paymentMethod.setTotalPriceFormatted(paymentMethodData.optString("total_price_formatted"));
                paymentMethod.setTotalPromotion(paymentMethodData.optInt("total_promotion"));
                paymentMethod.setTotalPromotionFormatted(paymentMethodData.optString("total_promotion_formatted"));
                payment_methods.add(paymentMethod);
            }
            else if("hitmeister".equalsIgnoreCase(paymentMethodType))
            {
                // The hitmeister type maps to FullWallet, the only branch that also reads balance
                // and balance_formatted.
                paymentMethod = new FullWallet();
                paymentMethod.setPaymentMethod(paymentMethodType);
                paymentMethod.setDefault(paymentMethodData.optBoolean("is_default"));
                paymentMethod.setTotalPrice(paymentMethodData.optInt("total_price"));
                paymentMethod.setTotalPriceFormatted(paymentMethodData.optString("total_price_formatted"));
                paymentMethod.setTotalPromotion(paymentMethodData.optInt("total_promotion"));
                paymentMethod.setTotalPromotionFormatted(paymentMethodData.optString("total_promotion_formatted"));

                ((FullWallet)paymentMethod).setBalance(paymentMethodData.optInt("balance"));
                ((FullWallet)paymentMethod).setBalanceFormatted(paymentMethodData.optString("balance_formatted"));
                payment_methods.add(paymentMethod);

            }else if("new_credit_card".equalsIgnoreCase(paymentMethodType)) {

                paymentMethod = getNewFortCreditCard(paymentMethodData, paymentMethodType);
                payment_methods.add(paymentMethod);
            }
            else if("fort".equalsIgnoreCase(paymentMethodType)) {

                paymentMethod = getFortCreditCard(paymentMethodData, paymentMethodType);
                payment_methods.add(paymentMethod);
            }
            else if("new_fort_credit_card".equalsIgnoreCase(paymentMethodType)) {

                paymentMethod = getNewFortCreditCard(paymentMethodData, paymentMethodType);
                payment_methods.add(paymentMethod);
            }
        }
    }
}
