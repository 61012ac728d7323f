/*
 * Holds one shipping option for an address: numeric and display rates, the cash-on-delivery flag
 * and fee, provider and service identifiers, delivery-time and promise texts, and an optional
 * shipping discount. deserializeCourierInfo fills every field from one JSON object through the
 * setters, so a Courier is created empty and then populated by that single call. Both Courier and
 * its nested OccProgramDiscount implement Serializable.
 */
package com.belvovex.apimanager.response.oneclickcheckout;

import java.io.Serializable;

import org.json.JSONObject;

public class Courier implements Serializable {

    /**
     * NaN, not 0, when shipping_rate is absent or not numeric, because optDouble is called without
     * a fallback.
     */
    public double shippingRate;
    /**
     * Display text sent beside shippingRate; the code does no formatting of its own.
     */
    public String shippingRateFormatted;
    public String shippingProviderCode;
    /**
     * True only when is_cod holds the text yes in any letter case; see deserializeCourierInfo.
     */
    public boolean isCod;
    public double shippingCodFee;
    public String shippingCodFeeFormatted;
    public boolean isSelected;
    public String idCurrency;
    public String idShippingProvider;
    public String idShippingServices;
    public String providerName;
    public String serviceName;
    public String deliveryTime;
    public String deliverySmartTime;
    public String deliverySmartDay;
    public String promiseMessage;
    public String promiseSmartMessage;
    public String estimatedTimeText;
    /**
     * Null when the courier JSON has no program_discount object.
     */
    public OccProgramDiscount programDiscount;

    /**
     * Reads every field from objCouriers with org.json opt calls, so missing keys give defaults
     * rather than exceptions: empty strings, false, or NaN for the two doubles. It overwrites all
     * fields, program discount included, so it can refill a reused instance.
     */
    public void deserializeCourierInfo(JSONObject objCouriers) {

        setShippingRate(objCouriers.optDouble("shipping_rate"));
        setShippingRateFormatted(objCouriers.optString("shipping_rate_formatted"));
        setShippingProviderCode(objCouriers.optString("shipping_provider_code"));

        // is_cod is read as text and compared, not read as a boolean. Example: "YES" gives true,
        // "no" gives false, and a JSON true becomes the text true and so also gives false.
        String courrierCod = objCouriers.optString("is_cod");
        boolean isCod = "yes".equalsIgnoreCase(courrierCod);
        setCod(isCod);

        // Like shippingRate, NaN when shipping_cod_fee is absent.
        setShippingCodFee(objCouriers.optDouble("shipping_cod_fee"));
        setShippingCodFeeFormatted(objCouriers.optString("shipping_cod_fee_formatted"));
        // optBoolean gives false when is_selected is absent or cannot be read as a boolean.
        setSelected(objCouriers.optBoolean("is_selected"));
        setIdCurrency(objCouriers.optString("id_currency"));
        // The key here is shipping_provider_id, unlike the id_ prefix used for id_currency and
        // id_shipping_services.
        setIdShippingProvider(objCouriers.optString("shipping_provider_id"));
        setIdShippingServices(objCouriers.optString("id_shipping_services"));
        setProviderName(objCouriers.optString("provider_name"));
        setServiceName(objCouriers.optString("service_name"));
        setDeliveryTime(objCouriers.optString("delivery_time"));
        setDeliverySmartTime(objCouriers.optString("delivery_smart_time"));
        setDeliverySmartDay(objCouriers.optString("delivery_smart_day"));
        setPromiseMessage(objCouriers.optString("promise_msg"));
        setPromiseSmartMessage(objCouriers.optString("promise_smart_msg"));
        setEstimatedTimeText(objCouriers.optString("estimated_time_text"));

        // optJSONObject returns null both when the key is absent and when its value is not an
        // object, so either case leaves no discount.
        JSONObject opjProgramDiscount = objCouriers.optJSONObject("program_discount");
        OccProgramDiscount programDiscount = null;
        if (opjProgramDiscount != null) {
            programDiscount = new OccProgramDiscount();
            // shipping_discount missing inside an existing discount object still yields NaN.
            programDiscount.setShippingDiscount(opjProgramDiscount.optDouble("shipping_discount"));
            programDiscount.setShippingDiscountFormatted(opjProgramDiscount.optString("shipping_discount_formatted"));
        }

        // Called even when the discount is null, so any discount from an earlier call is cleared.
        setProgramDiscount(programDiscount);

    }

    public String getDeliverySmartDay() {
        return deliverySmartDay;
    }

    public String getDeliverySmartTime() {
        return deliverySmartTime;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getEstimatedTimeText() {
        return estimatedTimeText;
    }

    public String getIdCurrency() {
        return idCurrency;
    }

    public String getIdShippingProvider() {
        return idShippingProvider;
    }

    public String getIdShippingServices() {
        return idShippingServices;
    }

    public OccProgramDiscount getProgramDiscount() {
        return programDiscount;
    }

    public String getPromiseMessage() {
        return promiseMessage;
    }

    public String getPromiseSmartMessage() {
        return promiseSmartMessage;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public double getShippingCodFee() {
        return shippingCodFee;
    }

    public String getShippingCodFeeFormatted() {
        return shippingCodFeeFormatted;
    }

    public String getShippingProviderCode() {
        return shippingProviderCode;
    }

    public double getShippingRate() {
        return shippingRate;
    }

    public String getShippingRateFormatted() {
        return shippingRateFormatted;
    }

    /**
     * Getter for the parsed is_cod flag.
     */
    public boolean isCod() {
        return isCod;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCod(boolean cod) {
        isCod = cod;
    }

    public void setDeliverySmartDay(String deliverySmartDay) {
        this.deliverySmartDay = deliverySmartDay;
    }

    public void setDeliverySmartTime(String deliverySmartTime) {
        this.deliverySmartTime = deliverySmartTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public void setEstimatedTimeText(String estimatedTimeText) {
        this.estimatedTimeText = estimatedTimeText;
    }

    public void setIdCurrency(String idCurrency) {
        this.idCurrency = idCurrency;
    }

    public void setIdShippingProvider(String idShippingProvider) {
        this.idShippingProvider = idShippingProvider;
    }

    public void setIdShippingServices(String idShippingServices) {
        this.idShippingServices = idShippingServices;
    }

    public void setProgramDiscount(OccProgramDiscount programDiscount) {
        this.programDiscount = programDiscount;
    }

    public void setPromiseMessage(String promiseMessage) {
        this.promiseMessage = promiseMessage;
    }

    public void setPromiseSmartMessage(String promiseSmartMessage) {
        this.promiseSmartMessage = promiseSmartMessage;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setShippingCodFee(double shippingCodFee) {
        this.shippingCodFee = shippingCodFee;
    }

    public void setShippingCodFeeFormatted(String shippingCodFeeFormatted) {
        this.shippingCodFeeFormatted = shippingCodFeeFormatted;
    }

    public void setShippingProviderCode(String shippingProviderCode) {
        this.shippingProviderCode = shippingProviderCode;
    }

    public void setShippingRate(double shippingRate) {
        this.shippingRate = shippingRate;
    }

    public void setShippingRateFormatted(String shippingRateFormatted) {
        this.shippingRateFormatted = shippingRateFormatted;
    }

}
