/*
 * Describes one pickup station: its identity, contact details, location, capacity and the provider
 * it belongs to, plus an apiIndex. Most numeric fields are boxed Integer or Double, so an unset
 * value stays null. apiIndex is a primitive int that defaults to 0. Fields are public, and several
 * have only a setter.
 */
package com.belvovex.apimanager.response.ordersummarygetshipping;

import java.io.Serializable;

/**
 * A pickup station.
 */
public class Station implements Serializable {
    /**
     * The id is a string, so compare ids with equals, not ==.
     */
    public String idStation;
    public String label;
    public String description;
    public String address;
    public String telephone;
    public String fax;
    public String pobox;
    public Integer idCity;
    public Integer idCountry;
    /**
     * Coordinates are boxed Doubles; unboxing a null latitude or longitude into a double throws
     * NullPointerException, so check for null before doing arithmetic.
     */
    public Double latitude;
    public Double longitude;
    /**
     * A boxed Integer rather than a boolean; it may be null, and the code here gives no meaning to
     * its values.
     */
    public Integer isActive;
    /**
     * Both capacities are nullable Integers, and nothing here checks that the current capacity
     * stays within the maximum.
     */
    public Integer currentCapacity;
    public Integer maximumCapacity;
    public Integer idShippingProvider;
    public String providerLabel;
    public String workingHours;
    /**
     * Unlike the boxed fields, this int cannot be null and reads 0 when never set.
     */
    public int apiIndex;

    public String getIdStation() {
        return idStation;
    }

    public void setIdStation(String idStation) {
        this.idStation = idStation;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setPobox(String pobox) {
        this.pobox = pobox;
    }

    public Integer getIdCity() {
        return idCity;
    }

    public void setIdCity(Integer idCity) {
        this.idCity = idCity;
    }

    public void setIdCountry(Integer idCountry) {
        this.idCountry = idCountry;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    public void setCurrentCapacity(Integer currentCapacity) {
        this.currentCapacity = currentCapacity;
    }

    public void setMaximumCapacity(Integer maximumCapacity) {
        this.maximumCapacity = maximumCapacity;
    }

    public Integer getIdShippingProvider() {
        return idShippingProvider;
    }

    public void setIdShippingProvider(Integer idShippingProvider) {
        this.idShippingProvider = idShippingProvider;
    }

    public void setProviderLabel(String providerLabel) {
        this.providerLabel = providerLabel;
    }

    public String getWorkingHours() {
        return workingHours;
    }

    public void setWorkingHours(String workingHours) {
        this.workingHours = workingHours;
    }

    public void setApiIndex(int apiIndex) {
        this.apiIndex = apiIndex;
    }
}
