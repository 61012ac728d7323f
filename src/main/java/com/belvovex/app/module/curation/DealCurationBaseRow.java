/*
 * Describes one row of a deal curation screen: its section type, two untyped data slots, optional
 * campaign data, a key, a listener and layout flags. Every field is public and has a plain getter
 * and setter, so the row takes no part in building or showing itself. Whoever fills the rows
 * decides which fields matter for each section type.
 */
package com.belvovex.app.module.curation;

import com.belvovex.apimanager.response.curation.CurationCampaignData;

public class DealCurationBaseRow {

    public DealCurationSectionType dealCurationSectionType;
    public Object dataObject;
    public Object extraParam;
    public CurationCampaignData curationCampaignData;
    /**
     * The getter is named isViewMoreLabel() to match this field, while the setter is
     * setViewMoreLabel().
     */
    public boolean isViewMoreLabel;
    /**
     * The key and the listener are plain Object fields, so a caller has to cast them back to the
     * type it stored.
     */
    public Object key;
    public Object rowListener;

    public boolean useBannerImage;
    /**
     * Left unset, spanSize is 0 and useBannerImage is false, so a reader sees those values for any
     * row that never set them.
     */
    public int spanSize;

    public CurationCampaignData getCurationCampaignData() {
        return curationCampaignData;
    }

    public Object getDataObject() {
        return dataObject;
    }

    public DealCurationSectionType getDealCurationSectionType() {
        return dealCurationSectionType;
    }

    public Object getExtraParam() {
        return extraParam;
    }

    public Object getKey() {
        return key;
    }

    public Object getRowListener() {
        return rowListener;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public boolean isUseBannerImage() {
        return useBannerImage;
    }

    public boolean isViewMoreLabel() {
        return isViewMoreLabel;
    }

    public void setCurationCampaignData(CurationCampaignData curationCampaignData) {
        this.curationCampaignData = curationCampaignData;
    }

    public void setDataObject(Object dataObject) {
        this.dataObject = dataObject;
    }

    public void setDealCurationSectionType(DealCurationSectionType dealCurationSectionType) {
        this.dealCurationSectionType = dealCurationSectionType;
    }

    public void setExtraParam(Object extraParam) {
        this.extraParam = extraParam;
    }

    public void setKey(Object key) {
        this.key = key;
    }

    public void setRowListener(Object rowListener) {
        this.rowListener = rowListener;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public void setUseBannerImage(boolean useBannerImage) {
        this.useBannerImage = useBannerImage;
    }

    public void setViewMoreLabel(boolean viewMoreLabel) {
        isViewMoreLabel = viewMoreLabel;
    }
}
