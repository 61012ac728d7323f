/*
 * Describes one curated collection: an id, a type, several titles, a key, a position, two presence
 * flags and a main image set. It is a Serializable bean with public fields mirrored by getters and
 * setters, no logic, and defaults of zero, false or null.
 */
package com.belvovex.apimanager.response.curation;

import com.belvovex.apimanager.response.dealcampaigns.CommonImages;

import java.io.Serializable;

public class CurationCollectionData implements Serializable {

    public int id;
    public CurationType curationType;
    /**
     * Five independent String fields come from this one declaration, each null until set on its
     * own.
     */
    public String title, virtualCategoriesKey, sectionTitle, shopAllButtonTitle, trackingCampaignTitle;
    public int position;
    /**
     * Both flags default to false, so a collection built without setting them reports neither
     * campaigns nor collections. The is-prefixed getters below return the flags unchanged.
     */
    public boolean hasCampaigns, hasCollections;
    /**
     * The field is not transient, so serializing an instance also requires the CommonImages object
     * to be serializable.
     */
    public CommonImages mainImages;

    public CurationCollectionData() {
    }

    public CurationType getCurationType() {
        return curationType;
    }

    public void setCurationType(CurationType curationType) {
        this.curationType = curationType;
    }

    public String getTrackingCampaignTitle() {
        return trackingCampaignTitle;
    }

    public void setTrackingCampaignTitle(String trackingCampaignTitle) {
        this.trackingCampaignTitle = trackingCampaignTitle;
    }

    public CommonImages getMainImages() {
        return mainImages;
    }

    public void setMainImages(CommonImages mainImages) {
        this.mainImages = mainImages;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isHasCampaigns() {
        return hasCampaigns;
    }

    public void setHasCampaigns(boolean hasCampaigns) {
        this.hasCampaigns = hasCampaigns;
    }

    public boolean isHasCollections() {
        return hasCollections;
    }

    public void setHasCollections(boolean hasCollections) {
        this.hasCollections = hasCollections;
    }

    public String getVirtualCategoriesKey() {
        return virtualCategoriesKey;
    }

    public void setVirtualCategoriesKey(String virtualCategoriesKey) {
        this.virtualCategoriesKey = virtualCategoriesKey;
    }

    public String getShopAllButtonTitle() {
        return shopAllButtonTitle;
    }

    public void setShopAllButtonTitle(String shopAllButtonTitle) {
        this.shopAllButtonTitle = shopAllButtonTitle;
    }
}
