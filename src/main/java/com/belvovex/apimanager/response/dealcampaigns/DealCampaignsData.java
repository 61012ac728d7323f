/*
 * Holds one deal campaign: id, title, slug, position, permanent URL, a hero flag, and main and
 * banner CommonImages. slug, position and permanentUrl have setters only, so they are read through
 * the public fields.
 */
package com.belvovex.apimanager.response.dealcampaigns;

import java.io.Serializable;

/**
 * A deal-of-the-day campaign.
 */
public class DealCampaignsData implements Serializable {
    public int id;
    public String title;
    public String slug;
    public int position;
    public String permanentUrl;
    /**
     * The field is named isHero, so its getter is isHero() and its setter is setIsHero; Java
     * allows a field and a method to share a name.
     */
    public boolean isHero;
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

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPermanentUrl(String permanentUrl) {
        this.permanentUrl = permanentUrl;
    }

    public boolean isHero() {
        return isHero;
    }

    /**
     * Writes the same isHero field that isHero() returns.
     */
    public void setIsHero(boolean isHero) {
        this.isHero = isHero;
    }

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
