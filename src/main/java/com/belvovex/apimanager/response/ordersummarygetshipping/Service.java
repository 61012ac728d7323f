/*
 * Describes one shipping service option: its ids, labels, texts, rates and a nested Setting.
 * Shipment refers to one Service, Service refers to one Setting, and Setting refers to a CUTOFF,
 * so a Shipment carries the whole chain. Getters and setters only read and write the public
 * fields, and no value is derived or validated here.
 */
package com.belvovex.apimanager.response.ordersummarygetshipping;

/**
 * Data class for Service
 */
public class Service {
    public String country;
    public String delivery_time;
    public String description;
    /**
     * Primitive int fields default to 0, so a Service whose id was never set cannot be told apart
     * from one whose id is 0.
     */
    public int id_country;
    public int id_language;
    public int id_shipping_provider;
    public int id_shipping_provider_label;
    public int id_shipping_service;
    public int id_shipping_service_label;
    /**
     * The active flags are strings while is_cheapest_rate is an int, so each flag must be tested
     * according to its own type.
     */
    public String is_active;
    public String is_active_service;
    public int is_cheapest_rate;
    public String label;
    public String provider_description;
    /**
     * Stored as given; nothing here checks it against any list or range.
     */
    public int provider_index;
    public String provider_label;
    public String service_code;
    /**
     * Null until setSetting is called, so code that reaches into setting and then its cutoff must
     * check both for null.
     */
    public Setting setting;
    public String shipments_exceeded;
    public String shipping_provider_code;
    /**
     * The rates are doubles, so sums of them carry binary floating-point rounding; for example,
     * 0.1 + 0.2 gives 0.30000000000000004.
     */
    public double shipping_rate;
    public double shipping_rate_gold;
    /**
     * Stored apart from shipping_rate_gold, and setting one does not update the other, so a caller
     * that changes the rate must also set the formatted text.
     */
    public String shipping_rate_gold_formatted;
    public double shipping_rate_public;
    public String smart_delivery_time;
    public String smart_delivery_time_label;
    /**
     * Unlike the other rates this is an int, so it holds whole numbers only. Passing a double to
     * its setter needs an explicit cast that drops the fraction, so 12.75 becomes 12.
     */
    public int undiscounted_shipping_rate;

    public String getCountry() {
        return country;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public String getDescription() {
        return description;
    }

    public int getId_country() {
        return id_country;
    }

    public int getId_language() {
        return id_language;
    }

    public int getId_shipping_provider() {
        return id_shipping_provider;
    }

    public int getId_shipping_provider_label() {
        return id_shipping_provider_label;
    }

    public int getId_shipping_service() {
        return id_shipping_service;
    }

    public int getId_shipping_service_label() {
        return id_shipping_service_label;
    }

    public String getIs_active() {
        return is_active;
    }

    public String getIs_active_service() {
        return is_active_service;
    }

    public int getIs_cheapest_rate() {
        return is_cheapest_rate;
    }

    public String getLabel() {
        return label;
    }

    public String getProvider_description() {
        return provider_description;
    }

    public int getProvider_index() {
        return provider_index;
    }

    public String getProvider_label() {
        return provider_label;
    }

    public String getService_code() {
        return service_code;
    }

    public Setting getSetting() {
        return setting;
    }

    public String getShipments_exceeded() {
        return shipments_exceeded;
    }

    public String getShipping_provider_code() {
        return shipping_provider_code;
    }

    public double getShipping_rate() {
        return shipping_rate;
    }

    public double getShipping_rate_gold() {
        return shipping_rate_gold;
    }

    public String getShipping_rate_gold_formatted() {
        return shipping_rate_gold_formatted;
    }

    public double getShipping_rate_public() {
        return shipping_rate_public;
    }

    /**
     * Named in camel case, unlike the other accessors, and returns smart_delivery_time.
     */
    public String getSmartDeliveryTime() {
        return smart_delivery_time;
    }

    public String getSmartDeliveryTimeLabel() {
        return smart_delivery_time_label;
    }

    public int getUndiscounted_shipping_rate() {
        return undiscounted_shipping_rate;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId_country(int id_country) {
        this.id_country = id_country;
    }

    public void setId_language(int id_language) {
        this.id_language = id_language;
    }

    public void setId_shipping_provider(int id_shipping_provider) {
        this.id_shipping_provider = id_shipping_provider;
    }

    public void setId_shipping_provider_label(int id_shipping_provider_label) {
        this.id_shipping_provider_label = id_shipping_provider_label;
    }

    public void setId_shipping_service(int id_shipping_service) {
        this.id_shipping_service = id_shipping_service;
    }

    public void setId_shipping_service_label(int id_shipping_service_label) {
        this.id_shipping_service_label = id_shipping_service_label;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public void setIs_active_service(String is_active_service) {
        this.is_active_service = is_active_service;
    }

    public void setIs_cheapest_rate(int is_cheapest_rate) {
        this.is_cheapest_rate = is_cheapest_rate;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setProvider_description(String provider_description) {
        this.provider_description = provider_description;
    }

    public void setProvider_index(int provider_index) {
        this.provider_index = provider_index;
    }

    public void setProvider_label(String provider_label) {
        this.provider_label = provider_label;
    }

    public void setService_code(String service_code) {
        this.service_code = service_code;
    }

    public void setSetting(Setting setting) {
        this.setting = setting;
    }

    public void setShipments_exceeded(String shipments_exceeded) {
        this.shipments_exceeded = shipments_exceeded;
    }

    public void setShipping_provider_code(String shipping_provider_code) {
        this.shipping_provider_code = shipping_provider_code;
    }

    /**
     * Stores the value as given, so negative or NaN rates are not rejected.
     */
    public void setShipping_rate(double shipping_rate) {
        this.shipping_rate = shipping_rate;
    }

    public void setShipping_rate_gold(double shipping_rate_gold) {
        this.shipping_rate_gold = shipping_rate_gold;
    }

    public void setShipping_rate_gold_formatted(String shipping_rate_gold_formatted) {
        this.shipping_rate_gold_formatted = shipping_rate_gold_formatted;
    }

    public void setShipping_rate_public(double shipping_rate_public) {
        this.shipping_rate_public = shipping_rate_public;
    }

    public void setSmartDeliveryTime(String smart_delivery_time) {
        this.smart_delivery_time = smart_delivery_time;
    }

    public void setSmartDeliveryTimeLabel(String smart_delivery_time_label) {
        this.smart_delivery_time_label = smart_delivery_time_label;
    }

    public void setUndiscounted_shipping_rate(int undiscounted_shipping_rate) {
        this.undiscounted_shipping_rate = undiscounted_shipping_rate;
    }
}
