/*
 * Describes one layout widget on a curation screen: its layout type, display flags, unit and
 * campaign counts, a banner URL, the campaigns it shows, an untyped extra payload, a position, a
 * usage flag, a deep link and a key. Besides the bean accessors, it has a copy constructor that
 * duplicates a widget field by field. The copy is shallow, so the campaign list, the payload and
 * the deep-link object stay shared between the original and its copy.
 */
package com.belvovex.apimanager.response.curation;

import java.io.Serializable;
import java.util.ArrayList;

public class CurationLayoutWidgetData implements Serializable {

    public String layoutType;
    /**
     * Only isTitleOverlayShowed has an initializer; showCountdown and showViewMore in the same
     * declaration default to false. The true default holds only for the no-argument constructor,
     * because the copy constructor overwrites it with the source's value.
     */
    public boolean showCountdown, showViewMore, isTitleOverlayShowed = true;
    public int maxUnitsCount, campaignCount;
    public String advertisementBannerUrl;
    public ArrayList<CurationCampaignData> campaignDataArrayList;
    /**
     * The payload is typed as Object, so readers must cast it to whatever type the writer stored;
     * a wrong cast fails at run time with ClassCastException.
     */
    public Object subDataObject;
    public int position;
    public boolean isWidgetUsed;
    public CurationDeepLinkData curationDeepLinkData;
    public String key;

    public CurationLayoutWidgetData() {
    }

    /**
     * Copies every field of the given widget; passing null throws NullPointerException on the
     * first read. References are copied, not the objects they point to. For example, adding a
     * campaign to one widget's list shows up in the other widget too, while setting position or
     * key on one leaves the other untouched.
     */
    public CurationLayoutWidgetData(CurationLayoutWidgetData curationLayoutWidgetData) {
        this.campaignCount = curationLayoutWidgetData.campaignCount;
        this.layoutType = curationLayoutWidgetData.layoutType;
        this.showCountdown = curationLayoutWidgetData.showCountdown;
        this.showViewMore = curationLayoutWidgetData.showViewMore;
        this.isTitleOverlayShowed = curationLayoutWidgetData.isTitleOverlayShowed;
        this.maxUnitsCount = curationLayoutWidgetData.maxUnitsCount;
        this.advertisementBannerUrl = curationLayoutWidgetData.advertisementBannerUrl;
        this.campaignDataArrayList = curationLayoutWidgetData.campaignDataArrayList;
        this.subDataObject = curationLayoutWidgetData.subDataObject;
        this.position = curationLayoutWidgetData.position;
        this.isWidgetUsed = curationLayoutWidgetData.isWidgetUsed;
        this.curationDeepLinkData = curationLayoutWidgetData.curationDeepLinkData;
        this.key = curationLayoutWidgetData.key;
    }

    public CurationDeepLinkData getCurationDeepLinkData() {
        return curationDeepLinkData;
    }

    public void setCurationDeepLinkData(CurationDeepLinkData curationDeepLinkData) {
        this.curationDeepLinkData = curationDeepLinkData;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isWidgetUsed() {
        return isWidgetUsed;
    }

    public void setWidgetUsed(boolean widgetUsed) {
        isWidgetUsed = widgetUsed;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isTitleOverlayShowed() {
        return isTitleOverlayShowed;
    }

    public void setTitleOverlayShowed(boolean titleOverlayShowed) {
        isTitleOverlayShowed = titleOverlayShowed;
    }

    public Object getSubDataObject() {
        return subDataObject;
    }

    public void setSubDataObject(Object subDataObject) {
        this.subDataObject = subDataObject;
    }

    public int getCampaignCount() {
        return campaignCount;
    }

    public void setCampaignCount(int campaignCount) {
        this.campaignCount = campaignCount;
    }

    public String getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(String layoutType) {
        this.layoutType = layoutType;
    }

    public boolean isShowCountdown() {
        return showCountdown;
    }

    public void setShowCountdown(boolean showCountdown) {
        this.showCountdown = showCountdown;
    }

    public boolean isShowViewMore() {
        return showViewMore;
    }

    public void setShowViewMore(boolean showViewMore) {
        this.showViewMore = showViewMore;
    }

    public int getMaxUnitsCount() {
        return maxUnitsCount;
    }

    public void setMaxUnitsCount(int maxUnitsCount) {
        this.maxUnitsCount = maxUnitsCount;
    }

    public String getAdvertisementBannerUrl() {
        return advertisementBannerUrl;
    }

    public void setAdvertisementBannerUrl(String advertisementBannerUrl) {
        this.advertisementBannerUrl = advertisementBannerUrl;
    }

    public ArrayList<CurationCampaignData> getCampaignDataArrayList() {
        return campaignDataArrayList;
    }

    public void setCampaignDataArrayList(ArrayList<CurationCampaignData> campaignDataArrayList) {
        this.campaignDataArrayList = campaignDataArrayList;
    }
}
