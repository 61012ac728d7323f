/*
 * Serializable holder for a setting's frequency, nested inside ChannelSetting.
 * ChannelSettingsResponseObject fills the id, name, name_ar, slug and both timestamps from keys of
 * the same names, and a missing key leaves its field at 0 or null.
 */
package com.belvovex.apimanager.response.cpc;

import java.io.Serializable;

public class Frequency implements Serializable{
    /**
     * Timestamps are the raw strings from the response and are not parsed into dates here.
     */
    public String frequencyCreatedAt;
    /**
     * Read with optInt, so a non-numeric id becomes 0, the same value an absent key leaves.
     */
    public int frequencyId;
    public String frequencyName;
    public String frequencyNameAr;
    public String frequencySlug;
    public String frequencyUpdatedAt;

    public String getFrequencyCreatedAt() {
        return frequencyCreatedAt;
    }

    public int getFrequencyId() {
        return frequencyId;
    }

    public String getFrequencyName() {
        return frequencyName;
    }

    public String getFrequencyNameAr() {
        return frequencyNameAr;
    }

    public String getFrequencySlug() {
        return frequencySlug;
    }

    public String getFrequencyUpdatedAt() {
        return frequencyUpdatedAt;
    }

    public void setFrequencyCreatedAt(String frequencyCreatedAt) {
        this.frequencyCreatedAt = frequencyCreatedAt;
    }

    public void setFrequencyId(int frequencyId) {
        this.frequencyId = frequencyId;
    }

    public void setFrequencyName(String frequencyName) {
        this.frequencyName = frequencyName;
    }

    public void setFrequencyNameAr(String frequencyNameAr) {
        this.frequencyNameAr = frequencyNameAr;
    }

    public void setFrequencySlug(String frequencySlug) {
        this.frequencySlug = frequencySlug;
    }

    public void setFrequencyUpdatedAt(String frequencyUpdatedAt) {
        this.frequencyUpdatedAt = frequencyUpdatedAt;
    }
}
