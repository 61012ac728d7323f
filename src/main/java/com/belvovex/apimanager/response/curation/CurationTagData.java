/*
 * Holds one curation tag: id, title, a second title for tracking, position, a hasTags flag and two
 * CommonImages sets, main and banner. Each image set carries one URL per size. position and
 * hasTags have setters only, so they are read through the public fields.
 */
package com.belvovex.apimanager.response.curation;

import com.belvovex.apimanager.response.dealcampaigns.CommonImages;
import java.io.Serializable;

/**
 * A curation tag (a group of campaigns) with its images.
 */
public class CurationTagData implements Serializable {
    public int id;
    public String title;
    /**
     * A second title kept beside title; the two are set independently, and neither is derived from
     * the other.
     */
    public String trackingCampaignTitle;
    public int position;
    public boolean hasTags;
    public CommonImages mainImages;
    public CommonImages bannerImages;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTrackingCampaignTitle() {
        return trackingCampaignTitle;
    }

    public void setTrackingCampaignTitle(String trackingCampaignTitle) {
        this.trackingCampaignTitle = trackingCampaignTitle;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setHasTags(boolean hasTags) {
        this.hasTags = hasTags;
    }

    /**
     * Returns the CommonImages object itself, so changing it changes this tag's images too.
     */
    public CommonImages getMainImages() {
        return mainImages;
    }

    public void setMainImages(CommonImages mainImages) {
        this.mainImages = mainImages;
    }

    public CommonImages getBannerImages() {
        return bannerImages;
    }

    public void setBannerImages(CommonImages bannerImages) {
        this.bannerImages = bannerImages;
    }
}
