/*
 * Holds one customer setting record parsed by CustomerSettingResponseObject: the record and
 * customer ids, the channel setting id, an enabled flag stored as an int, and raw timestamp
 * strings.
 */
package com.belvovex.apimanager.response.cpc;

public class CustomerSetting {
    public String createdAt;
    /**
     * id and customerId are doubles and are read with optDouble, so a non-numeric value becomes
     * NaN rather than 0.
     */
    public double customerId;
    public int customerSettingsId;
    public double id;
    /**
     * Read with optInt from is_enabled, and stays 0 when that key is absent.
     */
    public int isEnabled;
    public String updatedAt;

    public String getCreatedAt() {
        return createdAt;
    }

    public double getCustomerId() {
        return customerId;
    }

    public int getCustomerSettingsId() {
        return customerSettingsId;
    }

    public double getId() {
        return id;
    }

    public int getIsEnabled() {
        return isEnabled;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCustomerId(double customerId) {
        this.customerId = customerId;
    }

    public void setCustomerSettingsId(int customerSettingsId) {
        this.customerSettingsId = customerSettingsId;
    }

    public void setId(double id) {
        this.id = id;
    }

    public void setIsEnabled(int isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
