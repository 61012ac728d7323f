/*
 * Describes one shipping option: text fields for titles, labels, codes, ids and times; numeric
 * rate, discount and fee values; and several boolean flags, all exposed through public fields and
 * plain accessors. Three money values are kept twice, as a double and as a separate formatted
 * String. No setter links a pair, so a caller that changes one must change the other. No method
 * computes anything; values are stored and returned as given.
 */
package com.belvovex.apimanager.response.newordersummaryshipping;

public class ShippingServices {
    public String shipmentTitle;
    /**
     * Its accessor is isHasCod(), so bean tools name the property hasCod, while the is-prefixed
     * flags below drop the prefix in their setters.
     */
    public boolean hasCod;
    public String shippingServiceId;
    public String label;
    public String description;
    /**
     * Defaults to false; nothing here stops a disabled option from also having isSelected true.
     */
    public boolean isDisabled;
    /**
     * Independent of other instances: marking one option selected does not clear isSelected on its
     * siblings in a list.
     */
    public boolean isSelected;
    public String deliveryTime;
    public String paymentMsg;
    public String serviceCode;
    /**
     * Example: setShippingRate(12.5) leaves this string as it was, so the two can disagree until
     * setShippingRateFormatted is also called.
     */
    public String shippingRateFormatted;
    /**
     * Stored as a double, so amounts with cents such as 0.1 are binary approximations, and sums of
     * several rates can show small rounding drift.
     */
    public double shippingRate;
    /**
     * Paired with goldShippingDiscount in the same way as the rate pair, each set on its own.
     */
    public String goldShippingDiscountFormatted;
    public double goldShippingDiscount;
    /**
     * The setter is setAgs, so the bean property is named ags.
     */
    public boolean isAgs;
    public String offerId;
    public String smartDeliveryTime;
    /**
     * Paired with landingFees; an unset double reads 0.0, while an unset formatted string reads
     * null.
     */
    public String landingFeesFormatted;
    public double landingFees;
    /**
     * Provider code, id, label and description are four independent strings; none is derived from
     * another.
     */
    public String shippingProviderCode;
    public String shippingProviderId;
    public String providerLabel;
    public String providerDescription;
    /**
     * Defaults to false; the setter is setPremium, giving a bean property named premium.
     */
    public boolean isPremium;

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getDescription() {
        return description;
    }

    public double getGoldShippingDiscount() {
        return goldShippingDiscount;
    }

    public String getGoldShippingDiscountFormatted() {
        return goldShippingDiscountFormatted;
    }

    public String getLabel() {
        return label;
    }

    public double getLandingFees() {
        return landingFees;
    }

    public String getLandingFeesFormatted() {
        return landingFeesFormatted;
    }

    public String getOfferId() {
        return offerId;
    }

    public String getPaymentMsg() {
        return paymentMsg;
    }

    public String getProviderDescription() {
        return providerDescription;
    }

    public String getProviderLabel() {
        return providerLabel;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getShipmentTitle() {
        return shipmentTitle;
    }

    public String getShippingProviderCode() {
        return shippingProviderCode;
    }

    public String getShippingProviderId() {
        return shippingProviderId;
    }

    public double getShippingRate() {
        return shippingRate;
    }

    public String getShippingRateFormatted() {
        return shippingRateFormatted;
    }

    public String getShippingServiceId() {
        return shippingServiceId;
    }

    public String getSmartDeliveryTime() {
        return smartDeliveryTime;
    }

    public boolean isAgs() {
        return isAgs;
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    public boolean isHasCod() {
        return hasCod;
    }

    public boolean isPremium() {
        return isPremium;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAgs(boolean ags) {
        isAgs = ags;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisabled(boolean disabled) {
        isDisabled = disabled;
    }

    public void setGoldShippingDiscount(double goldShippingDiscount) {
        this.goldShippingDiscount = goldShippingDiscount;
    }

    public void setGoldShippingDiscountFormatted(String goldShippingDiscountFormatted) {
        this.goldShippingDiscountFormatted = goldShippingDiscountFormatted;
    }

    public void setHasCod(boolean hasCod) {
        this.hasCod = hasCod;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLandingFees(double landingFees) {
        this.landingFees = landingFees;
    }

    public void setLandingFeesFormatted(String landingFeesFormatted) {
        this.landingFeesFormatted = landingFeesFormatted;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public void setPaymentMsg(String paymentMsg) {
        this.paymentMsg = paymentMsg;
    }

    public void setPremium(boolean premium) {
        isPremium = premium;
    }

    public void setProviderDescription(String providerDescription) {
        this.providerDescription = providerDescription;
    }

    public void setProviderLabel(String providerLabel) {
        this.providerLabel = providerLabel;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setShipmentTitle(String shipmentTitle) {
        this.shipmentTitle = shipmentTitle;
    }

    public void setShippingProviderCode(String shippingProviderCode) {
        this.shippingProviderCode = shippingProviderCode;
    }

    public void setShippingProviderId(String shippingProviderId) {
        this.shippingProviderId = shippingProviderId;
    }

    public void setShippingRate(double shippingRate) {
        this.shippingRate = shippingRate;
    }

    public void setShippingRateFormatted(String shippingRateFormatted) {
        this.shippingRateFormatted = shippingRateFormatted;
    }

    public void setShippingServiceId(String shippingServiceId) {
        this.shippingServiceId = shippingServiceId;
    }

    public void setSmartDeliveryTime(String smartDeliveryTime) {
        this.smartDeliveryTime = smartDeliveryTime;
    }
}
